/*
 * MediaPlayer subclass that carries the per-player bookkeeping SoundManager needs; the fields are
 * plain values set and read from outside.
 */
package com.jalnoren.util;

import android.media.MediaPlayer;

/**
 * SoundManager 的播放器: 记住自己的 key、路径和是否被按 key 暂停
 */
public class AudioPlayer extends MediaPlayer {

    private int key;
    private String path;
    private boolean paused;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
