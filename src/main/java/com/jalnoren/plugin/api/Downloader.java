/*
 * Download driven by start, pause, resume and cancel, reporting an int state and a path.
 */
package com.jalnoren.plugin.api;

public interface Downloader {

    void startDownload();

    void pauseDownload();

    void resumeDownload();

    void cancelDownload();

    int getState();

    String getPath();

    void clearCache();

}
