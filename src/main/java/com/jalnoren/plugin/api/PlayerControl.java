/*
 * Player lifecycle from load and prepare through play, pause and resume to release, with duration
 * as a float. setVolume names a path along with left and right levels and a duration.
 */
package com.jalnoren.plugin.api;

public interface PlayerControl {

    void load(String path);

    void prepare();

    void setVolume(String path, float left, float right, float duration);

    void play();

    void pause();

    void resume();

    void seekToStart();

    boolean isPlaying();

    float getDuration();

    boolean isMuted();

    void release();
}
