/*
 * Drives video playback through the plugin's login-callback interface: playing passes the video id
 * to onLogin, readiness comes from isLoggedIn, and pausing calls onLogout.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.LoginCallback;

public class YouTubeBridge extends BaseBridge {

    private static final String serviceName = "YouTube";


    public static void playVideo(String videoId) {
        LoginCallback youTubePlayer = getService(serviceName);
        if (youTubePlayer == null) return;

        youTubePlayer.onLogin(videoId);
    }

    public static boolean isReady() {
        LoginCallback youTubePlayer = getService(serviceName);
        // Returns an explicit false when no plugin is registered under serviceName.
        if (youTubePlayer == null) return false;

        return youTubePlayer.isLoggedIn();
    }

    public static void pausePlayer() {
        LoginCallback youTubePlayer = getService(serviceName);
        if (youTubePlayer == null) return;

        youTubePlayer.onLogout();
    }
}
