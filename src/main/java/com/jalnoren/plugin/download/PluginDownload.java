/*
 * Tracks downloads started by the game in a map keyed by URL and hands the transfers to
 * FileDownloadManager. putEntry builds a DownloadInfo and starts it unless it is already
 * completed, and putEntryFlag puts a mobile-network check in front of that. removeEntry pauses by
 * URL, and clearCache cancels every unfinished entry. The map is the only state, and only
 * clearCache empties it.
 */
package com.jalnoren.plugin.download;

import com.jalnoren.base.PluginBase;
import com.jalnoren.download.DownloadInfo;
import com.jalnoren.download.FileDownloadManager;
import com.jalnoren.plugin.api.CacheStore;
import com.jalnoren.util.NetworkChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载插件(DownloadBridge): 文件下载到指定目录, 可暂停、续传、取消
 */
public class PluginDownload extends PluginBase implements CacheStore {

    /** 本插件发起的下载, 以 url 为键 */
    private final Map<String, DownloadInfo> downloads = new HashMap<>();

    /**
     * startDownload: 下载 url 到 destination 目录, 文件名为 extra(为空时取自 url);
     * 已有部分文件时从其末尾续传, 已下载完成的不再下载
     */
    @Override
    public void putEntry(String url, String destination, String extra) {
        DownloadInfo info = FileDownloadManager.getInstance().createInfo(url, null, extra, destination);
        // A second call with the same URL replaces the earlier entry, so only the latest info is
        // paused or cancelled later.
        downloads.put(url, info);
        // Completed entries stay in the map, and clearCache skips them.
        if (info.state == FileDownloadManager.STATE_COMPLETED) {
            return;
        }
        FileDownloadManager.getInstance().startTypedDownload(info, null);
    }

    /**
     * addDownloadTask: 同 startDownload, wifiOnly 时移动网络下不下载
     */
    @Override
    public void putEntryFlag(String url, String destination, String extra, boolean wifiOnly) {
        if (wifiOnly && NetworkChecker.isMobileNetwork()) {
            return;
        }
        putEntry(url, destination, extra);
    }

    /**
     * pauseDownload: 暂停, 已下载的部分保留供续传
     */
    @Override
    public void removeEntry(String url) {
        FileDownloadManager.getInstance().pauseDownload(downloads.get(url));
    }

    /**
     * clearDownloads: 取消所有未完成的下载并删除其部分文件
     */
    @Override
    public void clearCache() {
        for (DownloadInfo info : downloads.values()) {
            if (info.state != FileDownloadManager.STATE_COMPLETED) {
                FileDownloadManager.getInstance().cancelDownload(info.path, info.fileType);
            }
        }
        downloads.clear();
    }
}
