/*
 * Singleton that hands APK downloads to the system DownloadManager and reports their start and
 * completion to each request's DownloadListener. start() must be called first so the completion
 * broadcast receiver is registered; stop() unregisters it and forgets every tracked download.
 * download() first validates the request. For a request it already tracks, it returns when a
 * complete file is already at the target path, and otherwise checks the system status of that
 * download. Anything else goes to enqueueDownload(), which stores the returned id in
 * pendingDownloads, and the receiver maps each finished id back through that map to fire the
 * completion event.
 */
package com.jalnoren.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.jalnoren.R;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.Logger;
import com.jalnoren.util.StoreLauncher;
import com.jalnoren.util.ToastUtil;
import com.jalnoren.util.UIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Apk下载器
 */
public class ApkDownloader {

    /**
     * Relative folder used twice: as the public external destination in enqueueDownload(), and
     * appended to AppConfig.AppPaths.sdCardRoot to rebuild the file path checked in download().
     * Both places must keep using this same value.
     */
    private static final String APK_DIR_PATH = "org.example.kidsapp/apks/";

    /**
     * The JVM creates INSTANCE on the first getInstance() call, and class loading makes that
     * creation thread safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final ApkDownloader INSTANCE = new ApkDownloader();
    }

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 外部链接下载管理器
    private DownloadManager                        downloadManager;
    private ApkDownloader.DownloadCompleteReceiver completeReceiver;
    /**
     * Maps each system download id returned by enqueue() to its request. The receiver and
     * findDownloadId() read it, and download() checks its values to spot a request already
     * submitted. Entries are removed only by download() before a re-enqueue and by stop().
     */
    private Map<Long, ApkDownloadInfo>               pendingDownloads = new HashMap<>();

    public void start() {
        registerCompleteReceiver();
    }

    /**
     * Does nothing when start() was never called. Because the map is cleared, completion
     * broadcasts for earlier downloads are no longer matched after a later start().
     */
    public void stop() {
        if (completeReceiver != null) {
            App.getInstance().unregisterReceiver(completeReceiver);
            completeReceiver = null;
            pendingDownloads.clear();
        }
    }

    /**
     * 注册完成广播接收器
     */
    private void registerCompleteReceiver() {
        // An existing receiver instance is reused, so repeated start() calls register the same
        // object instead of creating a second listener.
        if (completeReceiver == null) {
            completeReceiver = new DownloadCompleteReceiver();
        }
        App.getInstance().registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 获取system service，如果为空，则主动获取，然后返回
     */
    private DownloadManager getDownloadManager() {
        // Fetched lazily from the application context and cached. queryDownloadStatus() reads the
        // field directly, and the field is already set by then because a tracked entry only exists
        // after enqueueDownload() has gone through this accessor.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * 接收者，接收完成下载广播
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingDownloads == null) {
                return;
            }
            // Broadcasts without the extra, or for ids not in pendingDownloads (downloads enqueued
            // elsewhere or forgotten by stop()), end in the warning below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            ApkDownloadInfo downloadInfo = pendingDownloads.get(downloadId);
            if (downloadInfo == null) {
                Logger.logWarn("download data error");
                return;
            }

            // The entry stays in the map after completion, which is what lets download() later
            // recognise the same request and check its file.
            onDownloadComplete(downloadInfo);
            Logger.logTestError("DownloadCompleteReceiver onReceive");
            Logger.logTestError(downloadId + "==");
        }
    }

    /**
     * 下载Apk文件
     */
    public void download(ApkDownloadInfo downloadInfo) {
        // 入参验证
        if (downloadInfo == null || !downloadInfo.isValid()) {
            Logger.logWarn("downloadinfo error");
            return;
        }

        // containsValue relies on ApkDownloadInfo equality, so a new request equal to a submitted
        // one takes the status path instead of a fresh enqueue.
        if (pendingDownloads.containsValue(downloadInfo)) {
            // 已经下载完成了（不管是下载管理器下载的还是自己下载的）
            String filePath = AppConfig.AppPaths.sdCardRoot + APK_DIR_PATH + downloadInfo.getFileName() + ".apk";
            File file = new File(filePath);
            // Example: file name "game" gives sdCardRoot + APK_DIR_PATH + "game.apk". If that file
            // exists and ConnectionUtil.isApkComplete accepts it, the call returns silently with
            // no toast, listener call or re-download.
            if (file.exists() && ConnectionUtil.isApkComplete(filePath)) {
                return;
            }
            // 下载管理器下载的
            int status = queryDownloadStatus(downloadInfo);
            // The status is -1 when no tracked id matches the URL or the system has no row for it.
            // -1 falls to default and is re-enqueued like a failure.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    // 正在下载中
                    ToastUtil.showShortToastOnUi("^_^ " + UIUtil.getStringByName("bb_downloading"));
                    // Paused, pending and running downloads only get a toast, so repeated requests
                    // for them create no second system download.
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 下载完成但文件已删除或不完整：同下，重新下载
                case DownloadManager.STATUS_FAILED:
                default:
                    // 其他状态：移除旧记录后重新下载
                    pendingDownloads.values().remove(downloadInfo);
                    // The old entry is removed first, so the map holds the new id returned by
                    // enqueue() for this request.
                    enqueueDownload(downloadInfo);
                    break;
            }
        } else {
            enqueueDownload(downloadInfo);
        }
    }

    /**
     * 进入下载队列
     */
    private void enqueueDownload(ApkDownloadInfo downloadInfo) {
        // Any exception while building or enqueueing, such as a non-HTTP URL rejected by the
        // Request constructor, skips the map entry and the start callback. Instead it opens a
        // store or browser page for the trimmed file name.
        try {
            // 提示
            ToastUtil.showShortToastOnUi("^_^ " + App.getInstance().getResources().getString(R.string
                    .bb_ready_to_download));
            // 下载请求对象
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadInfo.getUrl()));
            // 外部公共目录
            request.setDestinationInExternalPublicDir(APK_DIR_PATH, downloadInfo.getFileName() +
                    ".apk");
            request.setTitle(downloadInfo.getTitle());
            // 通知栏：下载中及完成后均可见
            request.setNotificationVisibility(DownloadManager.Request
                    .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 在系统下载界面中可见
            request.setVisibleInDownloadsUi(true);

            // 下载
            long downloadId = getDownloadManager().enqueue(request);
            // 记录下载id
            pendingDownloads.put(downloadId, downloadInfo);
            // 通知下载开始
            onDownloadStarted(downloadInfo);
        } catch (Exception e) {
            // 无法进行下载时，跳转到市场
            Logger.logTestError("下载有问题 跳转市场");
            try {
                // A failure here is only printed, so download() does not throw from this fallback.
                StoreLauncher.openMarketOrBrowser(downloadInfo.getFileName().trim());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 从pendingDownloads查找适合的downloadId，有的话返回id，否则返回-1
     */
    private long findDownloadId(ApkDownloadInfo data) {
        // Matches by URL, not by object identity. When several entries share a URL, the last one
        // iterated wins, and HashMap iteration order is unspecified.
        long downloadId = -1;
        for (Map.Entry<Long, ApkDownloadInfo> entry :
                pendingDownloads.entrySet()) {
            if (entry.getValue().getUrl().equals(data.getUrl())) {
                downloadId = entry.getKey();
            }
        }
        return downloadId;
    }

    /**
     * 返回查询下载状态代码
     */
    private int queryDownloadStatus(ApkDownloadInfo downloadInfo) {
        long downloadId = findDownloadId(downloadInfo);
        // -1 doubles as the not-found result, which download() treats like a failed download.
        if (downloadId == -1) {
            return -1;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Filtering by one id yields at most one row. An empty cursor, when the system no longer
        // knows the id, leaves the status at -1.
        Cursor cursor = downloadManager.query(query);
        int status = -1;
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        cursor.close();
        return status;
    }

    /**
     * 下载完成
     */
    private void onDownloadComplete(ApkDownloadInfo downloadInfo) {
        // The event is logged before the listener runs, so it is counted even when the request has
        // no listener.
        EventTracker.getInstance().logEvent("kjtj_0004");

        DownloadListener listener = downloadInfo.getListener();
        if (listener != null) {
            listener.onComplete(downloadInfo);
        }
    }

    /**
     * 开始下载
     */
    private void onDownloadStarted(ApkDownloadInfo downloadInfo) {
        // Called only after the id is stored in pendingDownloads, so a listener reacting here
        // already finds the download tracked.
        EventTracker.getInstance().logEvent("kjtj_0003");

        DownloadListener listener = downloadInfo.getListener();
        if (listener != null) {
            listener.onStart(downloadInfo);
        }
    }
}
