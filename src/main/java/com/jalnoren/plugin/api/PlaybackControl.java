/*
 * Playback state checks plus getting, setting and seeking an int position.
 */
package com.jalnoren.plugin.api;

public interface PlaybackControl {

    void play();

    void stopPlayback();

    boolean isFinished();

    boolean isReady();

    boolean isPaused();

    void seekTo(int currentPosition);

    int getPosition();

    void setPosition(int i);
}
