/*
 * Tracks and runs HTTP file downloads in four registries keyed by the download's path: the APK
 * pool, one thread per task, queued pending threads and the typed pool. Each start method skips a
 * request whose registered entry is already waiting, preparing or downloading. Otherwise it sets
 * the entry WAITING, registers it and hands a DownloadTask to its executor. The task resumes from
 * curSize with a byte Range header, appends to the file at path, and renames it to path plus
 * fileType once its length matches totalSize. Pause and cancel only change the shared state field,
 * which the copy loop checks after every read.
 */
package com.jalnoren.download;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig.AppPaths;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.FileUtils;
import com.jalnoren.util.IoUtil;
import com.jalnoren.util.Logger;
import com.jalnoren.util.NetworkChecker;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理类
 *
 */
public class FileDownloadManager {

    /**
     * Lazy holder: INSTANCE is built when the JVM first initializes this nested class, on the
     * first getInstance call, and class initialization runs once under the JVM's lock.
     */
    public static class DownloadManagerHolder {
        public static final FileDownloadManager INSTANCE = new FileDownloadManager();
    }

    /**
     * 获取下载管理类实例
     *
     * @return FileDownloadManager
     */
    public static FileDownloadManager getInstance() {
        return DownloadManagerHolder.INSTANCE;
    }


    /**
     * Extensions carry their leading dot: fileTypeToExtension maps bare names onto these, and a
     * finished file is named path plus one of them.
     */
    public static final String APK_EXT = ".apk";
    public static final String MP4_EXT = ".mp4";
    public static final String JPG_EXT = ".jpg";
    public static final String PNG_EXT = ".png";
    public static final String GIF_EXT = ".gif";
    public static final String ZIP_EXT = ".zip";

    /**
     * Values of DownloadInfo.state. A start method refuses a second task while the entry is
     * DOWNLOADING, WAITING or PREPARING, and getProgressValue maps FAILED to -1, COMPLETED to 100
     * and INSTALLED to 200.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_INSTALLED = 6;
    public static final int STATE_PREPARING = 7;
    public static final int STATE_CANCELLED = 8;

    private static final String TAG = "DownloadManager";
    /**
     * One client serves every request, so all downloads share its connection pool.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Registries keyed by DownloadInfo.path: threadTasks for startThreadDownload, poolTasks for
     * the APK pool, pendingTasks for startPendingDownload and typedTasks for the typed pool.
     * getDownloadInfo searches them in that order and returns the live entry instead of a new
     * object.
     */
    private Map<String, DownloadInfo> threadTasks = new HashMap<>();
    private Map<String, DownloadInfo> poolTasks = new HashMap<>();
    private Map<String, DownloadInfo> pendingTasks = new HashMap<>();
    private Map<String, DownloadInfo> typedTasks = new HashMap<>();

    private FileDownloadManager() {
    }

    /**
     * Builds or looks up an APK info in AppPaths.apkDir, using packageName as both file name and
     * package, and runs it on the APK pool.
     */
    public void download(String url, String packageName, DownloadCallback callback) {
        startApkDownload(createDefaultApkInfo(url, packageName), callback);
    }


    /**
     * First removes tasks that have not started from the pool's queue. WAITING entries are then
     * marked PAUSED so that a later startApkDownload accepts them again. DOWNLOADING entries go
     * through pauseDownload, so observers hear of the pause and the copy loop stops at its next
     * read.
     */
    public void pauseApkDownloads() {
        ThreadPools
                .getApkDownloadPool()
                .clearQueue();
        for (DownloadInfo info : poolTasks.values()) {
            switch (info.state) {
                case STATE_IDLE:
                    break;
                case STATE_DOWNLOADING:
                    pauseDownload(info);
                    break;
                case STATE_PAUSED:
                    break;
                case STATE_WAITING:
                    info.state = STATE_PAUSED;
                    break;
                case STATE_FAILED:
                    break;
                case STATE_COMPLETED:
                    break;
                case STATE_INSTALLED:
                    break;
            }
        }
    }

    /**
     * 安装完成后移除下载任务
     */
    public void onInstallComplete(String packageName) {
        // Removes the first entry whose packageName matches from each of the three registries;
        // typedTasks is left as it is. Each loop breaks right after remove, so iteration never
        // continues over a map that has just changed.
        Logger.logTestError("downloadManager installComplete " + packageName);
        Logger.logTestError("size " + poolTasks.size() + "==" + threadTasks.size() + "==" + pendingTasks.size());
        Iterator<Map.Entry<String, DownloadInfo>> iterator = poolTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadInfo> entry = iterator.next();
            if (TextUtils.equals(entry.getValue().packageName, packageName)) {
                poolTasks.remove(entry.getKey());
                break;
            }
        }
        for (Map.Entry<String, DownloadInfo> entry : threadTasks.entrySet()) {
            if (TextUtils.equals(entry.getValue().packageName, packageName)) {
                threadTasks.remove(entry.getKey());
                break;
            }
        }
        for (Map.Entry<String, DownloadInfo> entry : pendingTasks.entrySet()) {
            if (TextUtils.equals(entry.getValue().packageName, packageName)) {
                pendingTasks.remove(entry.getKey());
                break;
            }
        }
        Logger.logTestError("size " + poolTasks.size() + "==" + threadTasks.size() + "==" + pendingTasks.size());
    }

    public DownloadInfo createDefaultApkInfo(String url, String packageName) {
        return getDownloadInfo(url, APK_EXT, packageName, packageName, AppPaths.apkDir);
    }

    /**
     * Runs on its own thread with a callback that ignores every update.
     */
    public void downloadApk(String url, String packageName, String path) {
        startThreadDownload(getDownloadInfo(url, APK_EXT, packageName, packageName, path), new DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo info) {
            }
        });
    }

    public void downloadApkAndInstall(String url, String packageName, String adType, boolean isPlay) {

        // With isPlay the download gets its own thread, and the package is installed once the
        // main-thread callback sees COMPLETED. Otherwise the download starts without a callback
        // and nothing is installed.
        if (isPlay) {
            startThreadDownload(createApkInfoWithAdType(url, packageName, adType), new DownloadCallback() {
                @Override
                public void onUpdate(DownloadInfo info) {

                    if (info.state == STATE_COMPLETED) {
                        ApkUtils.installApk(packageName);
                    }

                }
            });
        } else {
            startDownload(createApkInfo(url, packageName));
        }

    }

    public void downloadFile(String url, String packageName, String dirPath, String fileType) {
        // fileType is a bare name such as "zip", which becomes ".zip"; an unlisted name gives a
        // null extension.
        String extension = fileTypeToExtension(fileType);
        startDownload(createInfo(url, extension, packageName, dirPath));
    }

    public void downloadFileWithCallback(String url, String packageName, String dirPath, String fileType, DownloadCallback callback) {
        startThreadDownload(createInfo(url, fileTypeToExtension(fileType), packageName, dirPath), callback);
    }

    public void startDownload(DownloadInfo info) {
        // With no callback, only observers hear of progress.
        startThreadDownload(info, null);
    }

    public void startApkDownload(final DownloadInfo info, final DownloadCallback callback) {
        if (poolTasks.get(info.path) != null) {
            Log.d(TAG, "dlApkWithPool: " + poolTasks.get(info.path).state);
        }
        // An entry that is WAITING, PREPARING or DOWNLOADING already has a task queued or running
        // for this path, so no second task starts. PAUSED, FAILED or unregistered paths start
        // again, resuming from curSize.
        if (poolTasks.get(info.path) != null
                && (poolTasks.get(info.path).state == STATE_DOWNLOADING
                || poolTasks.get(info.path).state == STATE_WAITING
                || poolTasks.get(info.path).state == STATE_PREPARING)) {
            return;
        }
        DownloadTask task = new DownloadTask(info, callback);
        // The info keeps a reference to the task that last ran it.
        info.task = task;
        info.state = STATE_WAITING;
        // The WAITING callback is posted to the main thread and the state is checked again there.
        // If the worker has already moved the state on by then, the post is skipped.
        if (callback != null) {
            UIUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (FileDownloadManager.this) {
                        if (info.state == STATE_WAITING) {
                            callback.onUpdate(info);
                        }
                    }
                }
            });
        }
        // Observers hear of WAITING before the entry is registered and the task is submitted.
        notifyObservers(info);
        poolTasks.put(info.path, info);
        ThreadPools
                .getApkDownloadPool()
                .execute(task);
    }

    public void startTypedDownload(final DownloadInfo info, final DownloadCallback callback) {
        // Same flow as startApkDownload, but tracked in typedTasks and run on the typed pool; only
        // these entries can be cancelled through cancelDownload.
        if (typedTasks.get(info.path) != null
                && (typedTasks.get(info.path).state == STATE_DOWNLOADING
                || typedTasks.get(info.path).state == STATE_WAITING
                || typedTasks.get(info.path).state == STATE_PREPARING)) {
            return;
        }
        DownloadTask task = new DownloadTask(info, callback);
        info.task = task;
        info.state = STATE_WAITING;
        if (callback != null) {
            UIUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (FileDownloadManager.this) {
                        if (info.state == STATE_WAITING) {
                            callback.onUpdate(info);
                        }
                    }
                }
            });
        }
        notifyObservers(info);
        typedTasks.put(info.path, info);
        ThreadPools
                .getTypedDownloadPool()
                .execute(task);
    }

    public void startThreadDownload(final DownloadInfo info, final DownloadCallback callback) {
        // Same flow again, but tracked in threadTasks and started on a new thread per call rather
        // than a pool.
        if (threadTasks.get(info.path) != null
                && (threadTasks.get(info.path).state == STATE_DOWNLOADING
                || threadTasks.get(info.path).state == STATE_WAITING
                || threadTasks.get(info.path).state == STATE_PREPARING)) {
            return;
        }
        DownloadTask task = new DownloadTask(info, callback);
        info.task = task;
        info.state = STATE_WAITING;
        if (callback != null) {
            UIUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (FileDownloadManager.this) {
                        if (info.state == STATE_WAITING) {
                            callback.onUpdate(info);
                        }
                    }
                }
            });
        }
        notifyObservers(info);
        threadTasks.put(info.path, info);
        new Thread(task).start();
    }

    public void queueDownload(DownloadInfo info) {
        startPendingDownload(info, null);
    }

    public void startPendingDownload(DownloadInfo info, DownloadCallback callback) {
        // Unlike the other start methods, this one neither posts a WAITING callback nor notifies
        // observers before its thread starts.
        if (pendingTasks.get(info.path) != null
                && (pendingTasks.get(info.path).state == STATE_DOWNLOADING
                || pendingTasks.get(info.path).state == STATE_WAITING
                || pendingTasks.get(info.path).state == STATE_PREPARING)) {
            return;
        }
        DownloadTask task = new DownloadTask(info, callback);
        info.task = task;
        info.state = STATE_WAITING;
        pendingTasks.put(info.path, info);
        new Thread(task).start();
    }

    public void pauseDownloadByUrl(final String url) {
        // The argument is used as a path key in three registries, since one path can be tracked in
        // more than one of them; pendingTasks is not consulted. pauseDownload ignores null, so a
        // missing entry is skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pauseDownload(threadTasks.get(url));
        pauseDownload(poolTasks.get(url));
        pauseDownload(typedTasks.get(url));
    }

    public void pauseDownload(final DownloadInfo info) {
        if (info == null) {
            return;
        }
        markPaused(info, null);
    }

    public void cancelDownload(String path, String fileType) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only typedTasks entries can be cancelled; any other path returns without touching files.
        final DownloadInfo info = typedTasks.get(path);
        if (info == null) {
            return;
        }
        // CANCELLED makes a running copy loop stop after its next read, and finishDownload then
        // deletes the same two files as well.
        info.state = STATE_CANCELLED;
        typedTasks.remove(path);

        // Deletes both the partial file at path and the finished file at path plus fileType.
        FileUtils.deleteFile(path);
        FileUtils.deleteFile(path + fileType);
    }


    public void markPaused(final DownloadInfo info, final DownloadCallback callback) {
        try {
            // Only the state changes here. The worker sees PAUSED after its current read and
            // leaves the loop, keeping the partial file so that a restart resumes from curSize.
            info.state = STATE_PAUSED;
            if (callback != null) {
                UIUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FileDownloadManager.this) {
                            if (info.state == STATE_PAUSED) {
                                callback.onUpdate(info);
                            }
                        }
                    }
                });
            }
            notifyObservers(info);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void deleteDownload(String url) {
        // Removes the entry from the pool and thread registries only, then deletes the partial
        // file and its .apk form.
        poolTasks.remove(url);
        threadTasks.remove(url);
        FileUtils.deleteFile(url);
        FileUtils.deleteFile(url + ".apk");
    }

    /**
     * Sets PAUSED without notifying anyone; a running task reports the pause from finishDownload
     * once its loop sees the new state.
     */
    public void pauseAll() {
        try {
            Iterator<DownloadInfo> iterator = threadTasks.values().iterator();
            while (iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                info.state = STATE_PAUSED;
            }
            Iterator<DownloadInfo> iter = poolTasks.values().iterator();
            while (iter.hasNext()) {
                DownloadInfo info = iter.next();
                info.state = STATE_PAUSED;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void clearPendingDownloads() {
        try {
            // Marking PAUSED first stops running pending tasks at their next read. The map is then
            // emptied, so later lookups build fresh infos from the files on disk.
            for (DownloadInfo info : pendingTasks.values()) {
                info.state = STATE_PAUSED;
            }

            pendingTasks.clear();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Usually posted to the main thread and dropped if the state has changed before the post runs.
     * PREPARING is the exception: it is delivered directly on the worker thread.
     */
    public interface DownloadCallback {
        void onUpdate(final DownloadInfo info);
    }

    /**
     * Called synchronously on whichever thread changes the state, including the download worker
     * once for every buffer written.
     */
    public interface DownloadObserver {
        void onDownloadChanged(final DownloadInfo info);
    }

    public DownloadInfo getDownloadInfo(String url, String fileType) {
        return getDownloadInfo(url, fileType, null, null, null);
    }

    public String getProgress(String url, String packageName) {
        return getProgressValue(url, packageName, null);
    }

    public String getProgressValue(String url, String packageName, String dirPath) {
        // Returns a string code: 0 to 100 while the entry is idle or active, -1 for failure or an
        // unknown state, 100 when completed and 200 when installed. Example: curSize 2500 and
        // totalSize 10000 give 2500*100/10000 = 25.
        String progress = "0";
        DownloadInfo dlInfo = getDownloadInfo(url, packageName, null, dirPath);
        switch (dlInfo.state) {
            case STATE_IDLE:
            case STATE_DOWNLOADING:
            case STATE_PAUSED:
            case STATE_WAITING:
            case STATE_PREPARING:
                // Both sizes must be positive, which also avoids dividing by zero before the
                // response length is known.
                if (dlInfo.curSize > 0 && dlInfo.totalSize > 0) {
                    progress = String.valueOf((int) ((dlInfo.curSize * 100) / dlInfo.totalSize));
                }
                break;
            case STATE_FAILED:
                progress = "-1";
                break;
            case STATE_COMPLETED:
                progress = "100";
                break;
            case STATE_INSTALLED:
                progress = "200";
                break;
            default:
                progress = "-1";
        }
        return progress;
    }

    public DownloadInfo createApkInfo(String url, String packageName) {
        return getDownloadInfo(url, APK_EXT, packageName, packageName, null);
    }

    public DownloadInfo getDownloadInfo(String url, String packageName, String fileName, String dirPath) {
        // fileName is not used: packageName serves as both file name and package, with APK_EXT.
        return getDownloadInfo(url, APK_EXT, packageName, packageName, dirPath);
    }

    public DownloadInfo createApkInfoWithAdType(String url, String packageName, String adType) {
        DownloadInfo info = getDownloadInfo(url, APK_EXT, packageName, packageName, null);
        // adType is set only when it is non-empty, and it is also set on a live registered entry
        // when one is returned.
        if (!TextUtils.isEmpty(adType)) {
            info.setAdType(adType);
        }
        return info;
    }

    public DownloadInfo createVideoInfo(String url, String fileName) {
        return createInfo(url, MP4_EXT, fileName, null);
    }

    public DownloadInfo createInfo(String url, String fileType, String fileName, String dirPath) {
        return getDownloadInfo(url, fileType, fileName, null, dirPath);
    }

    public DownloadInfo getDownloadInfo(String url, String fileType, String fileName, String packageName, String dirPath) {
        // Resolution order: a registered entry for the path comes first, so callers share the live
        // object. Next, an installed APK package gives INSTALLED, and a finished file gives
        // COMPLETED. Last, a partial file sets curSize so that the next start resumes from it.
        DownloadInfo newInfo = new DownloadInfo(url, fileType, fileName, packageName, dirPath);
        // A bare name such as "apk" becomes ".apk" here, so the installed-package check below can
        // match it.
        if (!TextUtils.isEmpty(fileType) && !fileType.contains(".")) {
            fileType = fileTypeToExtension(fileType);
        }

        Logger.logTestError("getDownloadInfo size " + poolTasks.size() + "==" + threadTasks.size() + "==" + pendingTasks.size());
        // The registries are searched only when the constructor produced a non-empty path.
        if (!TextUtils.isEmpty(newInfo.path)) {
            if (threadTasks.get(newInfo.path) != null) {
                return threadTasks.get(newInfo.path);
            }
            if (poolTasks.get(newInfo.path) != null) {
                return poolTasks.get(newInfo.path);
            }
            if (pendingTasks.get(newInfo.path) != null) {
                return pendingTasks.get(newInfo.path);
            }
            if (typedTasks.get(newInfo.path) != null) {
                return typedTasks.get(newInfo.path);
            }
        }
        // An installed package counts as INSTALLED whatever is on disk. curSize comes from the
        // finished or the partial file when one exists; otherwise versionCode is read from the
        // installed package.
        if (APK_EXT.equals(fileType) && !TextUtils.isEmpty(packageName) && ApkUtils.isPackageInstalled(packageName)) {
            newInfo.state = STATE_INSTALLED;
            File file = new File(newInfo.path + newInfo.fileType);
            if (file.exists()) {
                newInfo.curSize = file.length();
                return newInfo;
            }
            File file2 = new File(newInfo.path);
            if (file2.exists()) {
                newInfo.curSize = file2.length();
                return newInfo;
            }
            newInfo.versionCode = ApkUtils.getVersionCode(packageName);
            return newInfo;
        }
        // The finished file path plus fileType alone marks COMPLETED; its size is not read.
        if (new File(newInfo.path + newInfo.fileType).exists()) {
            newInfo.state = STATE_COMPLETED;
            return newInfo;
        }
        // A partial file at path sets curSize to its length, which DownloadTask then sends as the
        // Range start.
        File file = new File(newInfo.path);
        if (file.exists()) {
            newInfo.curSize = file.length();
            return newInfo;
        }
        return newInfo;
    }

    public static String fileTypeToExtension(String fileType) {
        // Matching is exact and case-sensitive: an empty or null name, or an unlisted one such as
        // "MP4" or ".mp4", gives null.
        if (TextUtils.isEmpty(fileType)) {
            return null;
        }
        String ret = null;
        switch (fileType) {
            case "mp4":
                ret = MP4_EXT;
                break;
            case "apk":
                ret = APK_EXT;
                break;
            case "jpg":
                ret = JPG_EXT;
                break;
            case "png":
                ret = PNG_EXT;
                break;
            case "gif":
                ret = GIF_EXT;
                break;
            case "zip":
                ret = ZIP_EXT;
                break;
            default:
                ret = null;
        }
        return ret;
    }

    /**
     * 请求文件，成功时返回响应体，否则返回null
     */
    private static ResponseBody requestBody(String url) throws IOException {
        // Returns the body of a 2xx response and null otherwise, while a failed call throws
        // IOException; the body is handed back open for the caller to read and close.
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body();
        } else {
            return null;
        }
    }

    public void addObserver(DownloadObserver ob) {
        // Null is rejected up front and duplicates are ignored, so each observer hears a change
        // once.
        if (ob == null) {
            throw new NullPointerException("observer == null");
        } else {
            // The contains check and the add run under the same lock, so two threads cannot add
            // the same observer twice.
            synchronized (this) {
                if (!observers.contains(ob)) {
                    observers.add(ob);
                }
            }
        }
    }

    public synchronized void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    public synchronized void clearObservers() {
        observers.clear();
    }

    public void notifyObservers(DownloadInfo info) {
        // Not synchronized: the copy-on-write list lets this loop run over a snapshot while other
        // threads add or remove observers.
        for (DownloadObserver ob : observers) {
            ob.onDownloadChanged(info);
        }
    }

    /**
     * Copy-on-write, because worker threads iterate it for every buffer while registration happens
     * on other threads.
     */
    List<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * Performs one download for its info. It reads and writes the info's state, curSize and
     * totalSize, and other threads change the same state to pause or cancel it.
     */
    public class DownloadTask implements Runnable {
        private DownloadInfo info;
        private DownloadCallback callback;
        /**
         * Set per response from NetworkChecker.isMobileNetwork. Only when it is true is the body
         * length added to the monthly traffic preference, and taken back on failure.
         */
        private boolean countTraffic = false;

        public DownloadTask(DownloadInfo info, DownloadCallback callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An empty url returns at once, with no request and no notification.
            if (TextUtils.isEmpty(info.url)) {
                return;
            }
            try {
                // 设置范围，格式为RANGE: bytes=xxx-xxx
                Request request =
                        new Request.Builder()
                                .url(info.url)
                                .header("RANGE", "bytes=" + info.curSize + "-")
                                .addHeader("User-Agent", App.getContext().getPackageName() + "_" + App.getContext().channel + "_AND")
                                .build();
                // execute blocks this worker until the headers arrive. The response is closed in
                // finally, after the body has been copied or the failure handled.
                Response response = httpClient.newCall(request).execute();
                try {
                    if (response.isSuccessful()) {
                        downloadBody(response);
                    } else {
                        Logger.logTestError("正常 请求失败 ");
                        handleFailedResponse(response);
                    }
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                // Catches everything thrown while copying as well as from the request, including
                // the length mismatch raised by finishDownload.
                Logger.logTestError("异常 请求失败 ");
                Logger.logException(e);
                e.printStackTrace();
                Logger.logTestError(e.toString());
                //网络异常，统一 -999_
                info.errorCode = -999;
                // Traffic charged up front for bytes not yet received is returned before the
                // failure is reported.
                rollbackTraffic();
                info.state = STATE_FAILED;
                notifyObservers(info);
                if (callback != null) {
                    UIUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FileDownloadManager.this) {
                                if (info.state == STATE_FAILED) {
                                    notifyCallback();
                                }
                            }
                        }
                    });
                }
            }
        }

        private void rollbackTraffic() {
            //失败返还流量
            if (countTraffic) {
                // Returns totalSize minus curSize, the bytes charged by addTraffic but never
                // received. Example: a 4000-byte body resumed at 1000 gives totalSize 5000, and
                // failing at curSize 3000 returns 2000.
                long rollback = info.totalSize - info.curSize;
                // The counter is stored as a decimal string, so it is parsed, adjusted and written
                // back; a non-numeric stored value would throw NumberFormatException.
                PrefsUtil.putString("THIS_MONTH_TRAFFIC",
                        Long.parseLong(PrefsUtil.getString("THIS_MONTH_TRAFFIC", "0")) -
                                rollback
                                + "");
            }
        }

        private void handleFailedResponse(Response response) {
            // The HTTP status becomes errorCode. A 416 also deletes the local files and resets
            // curSize, so the next start downloads from byte 0.
            info.errorCode = response.code();
            rollbackTraffic();
            handleRangeNotSatisfiable(response);
            info.state = STATE_FAILED;
            notifyObservers(info);
            if (callback != null) {
                UIUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FileDownloadManager.this) {
                            if (info.state == STATE_FAILED) {
                                notifyCallback();
                            }
                        }
                    }
                });
            }
        }

        private void addTraffic(long responseBodyLength) {
            //成功增加流量
            if (countTraffic) {
                // The whole expected body length is charged once, when the body starts, not buffer
                // by buffer.
                PrefsUtil.putString("THIS_MONTH_TRAFFIC",
                        Long.parseLong(PrefsUtil.getString("THIS_MONTH_TRAFFIC", "0")) + responseBodyLength
                                + "");
            }
        }

        private void notifyCallback() {
            // Calls the callback on the current thread; the posted wrappers call this only if the
            // state still matches when they run.
            if (callback != null) {
                callback.onUpdate(info);
            }
        }


        private void handleRangeNotSatisfiable(Response response) {
            // 416 means the requested start lies beyond the end of the file on the server, for
            // example curSize 5000 against a 5000-byte file, so both local copies are discarded.
            if (response.code() == 416) {
                File file = new File(info.path + info.fileType);
                if (file.exists()) {
                    file.delete();
                }
                File file2 = new File(info.path);
                if (file2.exists()) {
                    file2.delete();
                }
                info.curSize = 0;
            }
        }


        private void downloadBody(Response response) throws IOException {
            ResponseBody responseBody = response.body();
            // contentLength counts only the bytes still to come. Example: resuming at 3000 with a
            // 7000-byte body gives totalSize 10000.
            long tarSize = responseBody.contentLength();
            info.totalSize = info.curSize + tarSize;

            // The network type is sampled once per download.
            countTraffic = NetworkChecker.isMobileNetwork();
            addTraffic(tarSize);

            // Unlike the later updates, PREPARING reaches the callback directly on this worker
            // thread.
            info.state = STATE_PREPARING;
            info.totalSize = responseBody.contentLength() + info.curSize;

            notifyObservers(info);
            notifyCallback();


            InputStream is = responseBody.byteStream();
            // Append mode keeps the bytes already on disk, matching the Range request that starts
            // at curSize.
            FileOutputStream fos = new FileOutputStream(info.path, true);

            // Reads in 10 KiB buffers; each read that is kept writes the bytes, advances curSize
            // and notifies once.
            byte[] buffer = new byte[10 * 1024];
            int len = 0;
            info.state = STATE_DOWNLOADING;

            try {
                while (true) {
                    len = is.read(buffer);
                    // The state is checked after every read, so pause or cancel takes effect
                    // within one buffer. The bytes of that last read are neither written nor
                    // counted in curSize, so a resume fetches them again.
                    if (len != -1 &&
                            info.state != STATE_PAUSED &&
                            info.state != STATE_CANCELLED) {
                        fos.write(buffer, 0, len);
                        info.curSize += len;
                        // Each post checks for DOWNLOADING again, so progress callbacks still
                        // queued after a pause or completion are dropped.
                        if (callback != null) {
                            UIUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (FileDownloadManager.this) {
                                        if (info.state == STATE_DOWNLOADING) {
                                            notifyCallback();
                                        }
                                    }
                                }
                            });
                        }
                        notifyObservers(info);
                    } else {
                        break;
                    }
                }
                // Reached at end of stream and after a pause or cancel; the output file is closed
                // in finally even when this throws.
                finishDownload();
            } finally {
                IoUtil.closeQuietly(fos);
            }
        }

        private void finishDownload() throws IOException {
            // PAUSED keeps the partial file for a resume, CANCELLED deletes both files, and
            // otherwise the file length decides completion.
            if (info.state == STATE_PAUSED) {
                if (callback != null) {
                    UIUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FileDownloadManager.this) {
                                if (info.state == STATE_PAUSED) {
                                    notifyCallback();
                                }
                            }
                        }
                    });
                }
                notifyObservers(info);
            } else if (info.state == STATE_CANCELLED) {
                if (callback != null) {
                    UIUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FileDownloadManager.this) {
                                if (info.state == STATE_CANCELLED) {
                                    notifyCallback();
                                }
                            }
                        }
                    });
                }
                notifyObservers(info);
                FileUtils.deleteFile(info.path);
                FileUtils.deleteFile(info.path + info.fileType);
            } else {
                File rawFile = new File(info.path);
                // Complete only when the partial file is exactly totalSize bytes; any other length
                // is raised as an IOException and handled as a failure by run.
                if (rawFile.length() == info.totalSize) {
                    // getDownloadInfo later recognises the renamed file at path plus fileType as
                    // COMPLETED.
                    rawFile.renameTo(new File(info.path + info.fileType));
                    // The state is set under the manager's lock, the same lock each posted
                    // callback takes before it checks the state.
                    synchronized (FileDownloadManager.this) {
                        info.state = STATE_COMPLETED;
                        if (callback != null) {
                            UIUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (FileDownloadManager.this) {
                                        if (info.state == STATE_COMPLETED) {
                                            notifyCallback();
                                        }
                                    }
                                }
                            });
                        }
                        notifyObservers(info);
                    }
                } else {
                    // 流结束时长度不符(提前结束或未给长度)，按网络异常失败处理
                    throw new IOException("length " + rawFile.length() + " != " + info.totalSize);
                }
            }
        }
    }


}
