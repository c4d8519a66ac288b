/*
 * Each listener is bound to one key when it is created.
 */
package com.jalnoren.util;

import android.media.MediaPlayer;

/**
 * 不循环的声音播完后释放播放器并移出 SoundManager.players, 以免 resumeAll 把它重新播放
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final int key;

    public CompletionListener(int key) {
        this.key = key;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The identity check skips a player that no longer owns the key, for example when a new
        // sound has reused it. Only the finished player is removed and released.
        if (SoundManager.players != null && SoundManager.players.get(key) == mp) {
            SoundManager.players.remove(key);
            mp.release();
        }
    }
}
