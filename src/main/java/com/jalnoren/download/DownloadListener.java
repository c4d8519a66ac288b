/*
 * Per-request callbacks that ApkDownloader invokes when a download starts and completes.
 */
package com.jalnoren.download;

public interface DownloadListener {
    void onStart(ApkDownloadInfo downloadInfo);
    void onComplete(ApkDownloadInfo downloadInfo);
    void onFailed(ApkDownloadInfo downloadInfo);
}
