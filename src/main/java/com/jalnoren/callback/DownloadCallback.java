/*
 * Contract for starting a download that reports through an EventCallback.
 */
package com.jalnoren.callback;

public interface DownloadCallback {
    void startDownload(EventCallback callback, String url, String savePath, String needMd5);
    boolean isReady();
    boolean isFinished();

    void onFailure(String error);
}
