/*
 * Reuses all recording and timing logic of PluginRecord and overrides only the three hooks.
 * prepare therefore records AAC in an MPEG-4 container, to a cache file separate from record.3gp.
 */
package com.jalnoren.plugin.recordnew;

import android.media.MediaRecorder;

import com.jalnoren.app.App;
import com.jalnoren.plugin.record.PluginRecord;

import java.io.File;

/**
 * 新录音插件: 同 Record, 录成 AAC(.m4a)。只有 Record 插件不在时 RecordProxy 才用它。
 */
public class PluginRecordNew extends PluginRecord {

    @Override
    protected int getOutputFormat() {
        return MediaRecorder.OutputFormat.MPEG_4;
    }

    @Override
    protected int getAudioEncoder() {
        return MediaRecorder.AudioEncoder.AAC;
    }

    @Override
    protected File getRecordFile() {
        return new File(App.getInstance().getCacheDir(), "record.m4a");
    }
}
