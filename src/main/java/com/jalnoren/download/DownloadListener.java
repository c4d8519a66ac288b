package com.jalnoren.download;

public interface DownloadListener {
    void onStart(DownloadInfo2 downloadInfo2);
    void onComplete(DownloadInfo2 downloadInfo2);
    void onFailed(DownloadInfo2 downloadInfo2);
}
