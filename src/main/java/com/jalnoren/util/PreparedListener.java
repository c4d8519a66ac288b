/*
 * Logs the file path of a prepared player when it is an AudioPlayer. Other MediaPlayer instances
 * pass without effect.
 */
package com.jalnoren.util;

import android.media.MediaPlayer;

/**
 * 声音准备完成; SoundManager 同步 prepare 后自己 start, 这里只记日志
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp instanceof AudioPlayer) {
            Logger.logDebug("sound prepared: " + ((AudioPlayer) mp).getPath());
        }
    }
}
