/*
 * Forwards playback requests to the VideoViewApi found under SERVICE_NAME through the inherited
 * getService and ignores them when it is absent.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.VideoViewApi;

/**
 * 视频播放器服务 Bridge
 */
public class VideoViewService extends BaseBridge {

    private static final String SERVICE_NAME = "VideoView";

    /**
     * No range check is made on startSecond here; the value reaches playBoxMovie as given.
     */
    public static void playBoxVideo(String movieUrl, int startSecond) {
        VideoViewApi service = getService(SERVICE_NAME);
        if (service == null) return;
        service.playBoxMovie(movieUrl, startSecond);
    }

    public static void playLocalVideo(String movieName) {
        VideoViewApi service = getService(SERVICE_NAME);
        if (service == null) return;
        service.playLocalVideo(movieName);
    }

}
