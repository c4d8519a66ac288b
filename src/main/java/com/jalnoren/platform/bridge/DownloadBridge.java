/*
 * Drives download tasks through the download plugin's cache-store interface. Starting or adding a
 * task stores an entry built from the URL, destination and extra string, pausing removes an entry
 * given only the URL, and clearing empties the store. Every call is a no-op without the plugin.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.CacheStore;

public class DownloadBridge extends BaseBridge {


    public static void startDownload(String downloadUrl, String destination, String extra) {
        CacheStore downloadManager = getService("Download");
        if (downloadManager == null) return;

        downloadManager.putEntry(downloadUrl, destination, extra);
    }

    public static void pauseDownload(String downloadUrl) {
        CacheStore downloadManager = getService("Download");
        if (downloadManager == null) return;

        downloadManager.removeEntry(downloadUrl);
    }

    /**
     * Works like startDownload but also forwards the boolean through putEntryFlag.
     */
    public static void addDownloadTask(String downloadUrl, String destination, String extra, boolean flag) {
        CacheStore downloadManager = getService("Download");
        if (downloadManager == null) return;

        downloadManager.putEntryFlag(downloadUrl, destination, extra, flag);
    }

    public static void clearDownloads() {
        CacheStore downloadManager = getService("Download");
        if (downloadManager == null) return;

        downloadManager.clearCache();
    }

}
