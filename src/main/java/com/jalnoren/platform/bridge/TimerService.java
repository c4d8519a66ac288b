/*
 * Static façade that forwards timer commands to the Downloader returned by the inherited
 * getService for the "Timer" key, looked up again on every call. Each method checks for a null
 * service first and then does nothing or returns a default, so no call fails when the service is
 * missing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Downloader;

/**
 * 计时器服务 Bridge
 */
public class TimerService extends BaseBridge {

    public static void start() {
        Downloader service = getService("Timer");
        if (service == null) return;
        service.startDownload();
    }

    public static void stop() {
        Downloader service = getService("Timer");
        if (service == null) return;
        service.cancelDownload();
    }

    public static int getElapsedSeconds() {
        Downloader service = getService("Timer");
        // With no service the elapsed time reads as zero; otherwise the seconds come from the
        // service's getState value.
        if (service == null) return 0;
        return service.getState();
    }

    public static String getElapsedText() {
        Downloader service = getService("Timer");
        // This fallback "0" matches the numeric fallback of getElapsedSeconds.
        if (service == null) return "0";
        return service.getPath();
    }

    public static void reset() {
        Downloader service = getService("Timer");
        if (service == null) return;
        service.resumeDownload();
    }

    public static void pause() {
        Downloader service = getService("Timer");
        if (service == null) return;
        service.clearCache();
    }

    public static void resume() {
        Downloader service = getService("Timer");
        if (service == null) return;
        service.pauseDownload();
    }

}
