/*
 * Records microphone audio with MediaRecorder behind the playback contract. prepare starts a fresh
 * recording, release pauses, pause resumes and seekToStart stops. load stops and copies the file
 * to a path, and resume stops and deletes it. State is the recording and paused flags plus a tally
 * of finished segments and the start of the current one, from which getDuration sums elapsed time.
 * Subclasses change format, encoder and file through the three protected hooks.
 */
package com.jalnoren.plugin.record;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.PlayerControl;
import com.jalnoren.util.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音插件: 用 MediaRecorder 从麦克风录到缓存文件(AMR, .3gp), 可暂停/恢复, 保存时复制到给定路径。
 * 时长只计录制中的时间, 单位秒。
 */
public class PluginRecord extends PluginBase implements PlayerControl {

    /**
     * Non-null only between a successful start in prepare and seekToStart.
     */
    private MediaRecorder recorder;
    private boolean recording;
    /**
     * Invariant: paused implies recording; seekToStart clears both together.
     */
    private boolean paused;
    /** 本段录制开始的时刻(elapsedRealtime) */
    private long segmentStart;
    /** 之前各段已录的毫秒数 */
    private long recordedMillis;

    protected int getOutputFormat() {
        return MediaRecorder.OutputFormat.THREE_GPP;
    }

    protected int getAudioEncoder() {
        return MediaRecorder.AudioEncoder.AMR_NB;
    }

    protected File getRecordFile() {
        return new File(App.getInstance().getCacheDir(), "record.3gp");
    }

    /**
     * 开始录制(重新录)
     */
    @Override
    public void prepare() {
        if (recording) {
            return;
        }
        // Each start creates a new recorder and overwrites the same cache file.
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and file, then prepare and
            // start. A different order throws IllegalStateException, which is caught below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(getOutputFormat());
            recorder.setAudioEncoder(getAudioEncoder());
            recorder.setOutputFile(getRecordFile().getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releases the half-set-up recorder and leaves recording false, so a later prepare can
            // retry.
            recorder.release();
            recorder = null;
            return;
        }
        recording = true;
        paused = false;
        // Earlier segments belong to the previous recording, so the tally restarts.
        recordedMillis = 0;
        segmentStart = SystemClock.elapsedRealtime();
    }

    /**
     * 暂停录制; MediaRecorder 从 API 24 起才能暂停, 更早的系统上继续录
     */
    @Override
    public void release() {
        // Below API 24 the call is ignored and recording goes on, so isPlaying stays true and the
        // duration keeps growing.
        if (!recording || paused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        recorder.pause();
        // Example: a segment started at 5000 ms and paused at 8000 ms adds 3000 ms.
        recordedMillis += SystemClock.elapsedRealtime() - segmentStart;
        paused = true;
    }

    /**
     * 恢复录制
     */
    @Override
    public void pause() {
        if (!recording || !paused) {
            return;
        }
        recorder.resume();
        // Timing restarts now, so the paused gap is not counted.
        segmentStart = SystemClock.elapsedRealtime();
        paused = false;
    }

    /**
     * 停止录制, 录好的文件留着等保存
     */
    @Override
    public void seekToStart() {
        if (!recording) {
            return;
        }
        // A paused segment was already added when it paused, so it is not counted twice.
        if (!paused) {
            recordedMillis += SystemClock.elapsedRealtime() - segmentStart;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        recording = false;
        paused = false;
    }

    /**
     * 停止录制并把录音保存到 path
     */
    @Override
    public void load(String path) {
        // Stopping first finalizes the file before it is copied; if nothing was recording, the
        // last finished file is copied.
        seekToStart();
        File target = new File(path);
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(getRecordFile());
            out = new FileOutputStream(target);
            IoUtil.copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
    }

    /**
     * 清除录音: 停止录制, 删掉录音文件, 时长清零
     */
    @Override
    public void resume() {
        seekToStart();
        // The tally is zeroed after seekToStart, which may have just added the last segment to it.
        getRecordFile().delete();
        recordedMillis = 0;
    }

    /**
     * 已录秒数
     */
    @Override
    public float getDuration() {
        long millis = recordedMillis;
        if (recording && !paused) {
            millis += SystemClock.elapsedRealtime() - segmentStart;
        }
        // Example: 2500 ms gives 2.5 seconds.
        return millis / 1000f;
    }

    /**
     * 正在录制(未暂停)
     */
    @Override
    public boolean isPlaying() {
        return recording && !paused;
    }

    /**
     * 录制已暂停
     */
    @Override
    public boolean isMuted() {
        // Both flags are true only after a successful pause on API 24 or later.
        return recording && paused;
    }

    /**
     * RecordProxy.drawText: 录音没有画面, 文字无处可画
     */
    @Override
    public void setVolume(String text, float x, float y, float size) {
    }

    /**
     * RecordProxy 不调用
     */
    @Override
    public void play() {
    }
}
