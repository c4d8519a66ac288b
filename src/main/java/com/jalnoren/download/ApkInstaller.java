/*
 * Singleton that launches the system package installer for a stored APK and finishes the job when
 * package broadcasts arrive. register() loads the initial installed-package list and listens for
 * package added and removed events; unregister() stops listening and forgets pending installs.
 * Each install method checks that a non-empty file exists, records the ApkInstallInfo in
 * installingApks under its package name, fires the ready event and starts an ACTION_VIEW intent. A
 * matching package-added broadcast removes the entry, fires the installed event and deletes the
 * APK, while installedPackages is kept current for additions and removals.
 */
package com.jalnoren.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosHelper;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.ChannelUtil;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.FileUtil;
import com.jalnoren.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apk安装器
 */
public class ApkInstaller {

    private static class SingletonHolder {
        private static final ApkInstaller INSTANCE = new ApkInstaller();
    }

    private ApkInstaller() {

    }

    public static ApkInstaller getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ApkInstallReceiver          apkReceiver;
    // 正在安装的apk包名
    private Map<String, ApkInstallInfo> installingApks  = new HashMap<>();
    /**
     * register() replaces this list wholesale, and the receiver then updates it in place.
     * getInstalledPackages() returns this same object, so callers see later changes.
     */
    private List<String>                installedPackages = new ArrayList<>();

    /**
     * 注册安装器
     *
     */
    public void register() {
        // Re-read on every register(), which discards additions the receiver made earlier.
        installedPackages = AdTimeUtils.getPackageList();
        // 注册监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must declare that scheme to match
        // them at all.
        intentFilter.addDataScheme("package");
        if (apkReceiver == null) {
            apkReceiver = new ApkInstallReceiver();
        }
        App.getInstance().registerReceiver(apkReceiver, intentFilter);
    }

    /**
     * 反注册安装器
     *
     */
    public void unregister() {
        if (apkReceiver != null) {
            App.getInstance().unregisterReceiver(apkReceiver);
            apkReceiver = null;
            // Pending installs are dropped, so an install that finishes after unregister() fires
            // no onInstalled and its APK is not deleted.
            installingApks.clear();
        }
    }

    /**
     * 安装应用
     *
     */
    public boolean installByPackageName(String packageName) {
        // Creates the info without extraInfo or a callback, so only the generic events fire for
        // this install.
        ApkInstallInfo apkInstallInfo = new ApkInstallInfo(packageName);
        return installApk(apkInstallInfo);
    }

    /**
     * 安装应用
     *
     */
    public boolean installApk(ApkInstallInfo apkInstallInfo) {
        String packageName = apkInstallInfo.getPackageName();
        // Example: package "abc" resolves to apkDir + "/abc.apk". The path is stored on the info
        // before the check so handleInstalled() can delete that file later.
        String filePath = AppConfig.AppPaths.apkDir + "/" + packageName + ".apk";
        apkInstallInfo.setFilePath(filePath);
        File file = new File(filePath);
        Logger.logTestError("file.length() = " + file.length());
        Logger.logTestError("!file.exists() = " + !file.exists());
        Logger.logTestError("file.isFile() = " + file.isFile());
        // length() is 0 for a missing file, so the first test already rejects missing and empty
        // files. A false result means nothing was recorded and no callback fired.
        if (file.length() > 0 && file.exists() && file.isFile()) {
            installingApks.put(packageName, apkInstallInfo);
            notifyApkReady(apkInstallInfo);
            // The entry and onReady are recorded before the intent starts, so a false return from
            // startInstallIntent still leaves the package pending.
            return startInstallIntent(App.getInstance(), filePath);
        } else {
            return false;
        }
    }

    /**
     * 附带路径安装
     *
     */
    public boolean installFromPath(String filePath, ApkInstallInfo apkInstallInfo) {
        // Unlike installApk(), this method does not store the given path on the info.
        // handleInstalled() therefore deletes whatever path the caller set beforehand, if any.
        File file = new File(filePath);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            String packageName = apkInstallInfo.getPackageName();
            installingApks.put(packageName, apkInstallInfo);
            notifyApkReady(apkInstallInfo);
            return startInstallIntent(App.getInstance(), filePath);
        }
        return false;
    }

    /**
     * 启动安装apk
     */
    private boolean startInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);

        if (file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, which
            // is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 从intent获取包名
     */
    private String getPackageNameFromIntent(Intent intent) {
        String packageName = intent.getDataString();
        // Example: data "package:abc" becomes "abc", which matches the installingApks keys and
        // installedPackages entries.
        packageName = packageName.replace("package:", "");
        return packageName;
    }

    /**
     * 接收apk安装、卸载广播
     */
    private class ApkInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Media-mounted and any other actions that reach the receiver are ignored.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                handleInstalled(intent);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                handleRemoved(intent);
            }
        }

        private void handleInstalled(Intent intent) {
            try {
                String packageName = getPackageNameFromIntent(intent);
                // 实时更新安装列表
                if (ConnectionUtil.isAppInstalled(packageName) && !installedPackages.contains(packageName)) {
                    installedPackages.add(packageName);
                    Logger.logErrorWithTag("Apk检测", "已安装：" + packageName);
                }
                //是否是正在安装
                Logger.logError("installComplete1 " + (installingApks == null));
                if (installingApks == null) {
                    return;
                }
                // remove() both fetches and clears the pending entry. A second added broadcast for
                // the same package therefore does nothing more, and packages not installed through
                // this class stop here.
                ApkInstallInfo apkInstallInfo = installingApks.remove(packageName);
                Logger.logError("installComplete2 " + (apkInstallInfo == null));

                if (apkInstallInfo == null) {
                    return;
                }
                // 安装完成通知
                notifyInstallComplete(apkInstallInfo);
                // 删除已安装apk
                File file = new File(apkInstallInfo.getFilePath());
                // The file is deleted only after the callbacks have run, so onInstalled can still
                // read the path.
                if (file.length() > 0 && file.exists() && file.isFile()) {
                    FileUtil.deleteFile(file.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logTestError("ApkInstallReceiver error");
            }
        }

        private void handleRemoved(Intent intent) {
            String packageName = getPackageNameFromIntent(intent);
            // 实时更新安装列表
            if (installedPackages.contains(packageName)) {
                // remove(Object) is chosen because packageName is a String, and it deletes the
                // first equal entry.
                installedPackages.remove(packageName);
                Logger.logErrorWithTag("Apk检测", "已卸载：" + packageName);
            }
        }
    }

    /**
     * 返回已安装的包名列表
     */
    public List<String> getInstalledPackages() {
        return installedPackages;
    }

    /**
     * 通知安装文件已准备好
     */
    private void notifyApkReady(ApkInstallInfo apkInstallInfo) {
        // extraInfo以game_bus分段时，按下载完成统计
        String fullName = apkInstallInfo.getExtraInfo();
        String[] splits = AdTimeUtils.splitExtra(fullName);
        // When splitExtra yields at least two parts and the first is game_bus, the second part is
        // logged as the value. Example: parts ["game_bus", "x"] log "x".
        if (splits.length >= 2 && "game_bus".equals(splits[0])) {
            EventTracker.getInstance().logKeyValue("fe7c2966-3005-4dd3-931e-760f63f454a6", splits[1]);
        }
        EventTracker.getInstance().logEvent("kjtj_0005");
        if (apkInstallInfo.getCallback() != null) {
            apkInstallInfo.getCallback().onReady(apkInstallInfo);
        }
    }

    /**
     * 通知安装完成
     */
    private void notifyInstallComplete(ApkInstallInfo apkInstallInfo) {
        Logger.logError("callbackInstallComplete1" + TextUtils.equals("1", apkInstallInfo.getExtraInfo()) + " " + apkInstallInfo.getPackageName());
        EventTracker.getInstance().logEvent("kjtj_0006");
        // This extra statistic, with channel and package name, is logged only for extraInfo
        // exactly "1" and a non-empty package name. TextUtils.equals accepts a null extraInfo.
        if (TextUtils.equals("1", apkInstallInfo.getExtraInfo()) && !TextUtils.isEmpty(apkInstallInfo.getPackageName())) {
            String channel = ChannelUtil.getChannel();
            Logger.logError("callbackInstallComplete2" + TextUtils.equals("1", apkInstallInfo.getExtraInfo()) + " " + apkInstallInfo.getPackageName());

            EventTracker.getInstance().logTriple("4E108AFFD74948B16A58E99BB01532E5", channel, apkInstallInfo.getPackageName());
        }
        // extraInfo以game_bus分段时，按安装完成统计
        String fullName = apkInstallInfo.getExtraInfo();
        String[] splits = AdTimeUtils.splitExtra(fullName);
        // Same game_bus rule as notifyApkReady(), but under the install-complete key and sent to
        // both EventTracker and AiolosHelper.
        if (splits.length >= 2 && "game_bus".equals(splits[0])) {
            EventTracker.getInstance().logKeyValue("2681c322-7648-4990-9e72-2fc14b0e899d", splits[1]);
            AiolosHelper.getInstance().logKeyValue("2681c322-7648-4990-9e72-2fc14b0e899d", splits[1]);
        }
        if (apkInstallInfo.getCallback() != null) {
            // The callback runs last, after every statistic has been logged.
            apkInstallInfo.getCallback().onInstalled(apkInstallInfo);
        }
    }

    /**
     * 从特定路径安装
     */
    public boolean installFromExternalDir(ApkInstallInfo apkInstallInfo) {
        String packageName = apkInstallInfo.getPackageName();
        // Looks in the app's external files directory under "apks" instead of
        // AppConfig.AppPaths.apkDir; the rest matches installApk().
        String filePath = App.getInstance().getExternalFilesDir("apks") + "/" + packageName + ".apk";
        apkInstallInfo.setFilePath(filePath);
        File file = new File(filePath);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            installingApks.put(packageName, apkInstallInfo);
            notifyApkReady(apkInstallInfo);
            return startInstallIntent(App.getInstance(), filePath);
        }
        return false;
    }
}
