/*
 * Static helpers that answer environment questions for the ad code. They cover online versus
 * offline builds, server switches, Android version limits, installed and downloaded packages, and
 * opening links and apps. Most methods delegate to PluginManager, PrefsUtil, KeyTokenManager,
 * ApkUtils, AdDownloadManager or the PackageManager and add only a small rule. Download checks
 * combine a file test with isApkComplete, so a partly written apk counts as not downloaded.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.jalnoren.ad.AdDownloadManager;
import com.jalnoren.ad.KeyTokenManager;
import com.jalnoren.ad.PluginManager;
import com.jalnoren.app.App;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * 联网模式、设备标识限制、已装应用与已下载 apk、外链
 */
public class ConnectionUtil {

    /**
     * 离线模式: 包里没有在线广告插件 JalnorenAd, 只用离线自有广告, 不请求 sdk key、不上报开关
     */
    public static boolean isOffline() {
        return !PluginManager.getInstance().hasPlugin("JalnorenAd");
    }

    /**
     * 断网模式: 服务端第三方网络开关(thirdad_network_state)下发了 "0"
     */
    public static boolean isRestricted() {
        // Only an explicit "0" restricts the network. A missing value reads as "" and leaves the
        // network allowed.
        return "0".equals(PrefsUtil.getString("thirdad_network_state", ""));
    }

    /**
     * 与服务端握手得到的 token(KeyTokenManager 的 enToken), 握手前为空
     */
    public static String getDeviceToken() {
        return KeyTokenManager.getInstance().getEnToken();
    }

    public static boolean isNetworkConnected() {
        return NetworkChecker.isNetworkAvailable();
    }

    /**
     * Android 6.0 起应用读到的 wifi mac 都是固定假值
     */
    public static boolean isMacAddressBlocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Android 10 起普通应用不能读 IMEI 等设备标识
     */
    public static boolean isDeviceIdDisabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * apk 文件完整: 能作为 zip 打开且含 AndroidManifest.xml (下载中断的文件打不开)
     */
    public static boolean isApkComplete(String filePath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(filePath);
            // Opening as a zip fails on a truncated file because its central directory, at the end
            // of the file, is missing. The manifest entry check then rejects zips that are not
            // apks.
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtil.closeQuietly(zip);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return ApkUtils.isPackageInstalled(packageName);
    }

    /**
     * 打开已安装的应用
     *
     * @param finishCurrent 打开后是否关闭当前界面
     */
    public static void launchApp(String packageName, boolean finishCurrent) {
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
        Activity current = App.getInstance().getCurrentActivity();
        // The current activity is finished only after the start call, and only when asked.
        if (finishCurrent && current != null) {
            current.finish();
        }
    }

    /**
     * apk 目录里已有该包名的完整安装包
     */
    public static boolean isApkDownloaded(String packageName) {
        File file = new File(ResourcePathUtil.getApkPath(packageName));
        // The cheap file and length checks run first, so the zip is opened only for a non-empty
        // file.
        return file.isFile() && file.length() > 0 && isApkComplete(file.getPath());
    }

    /**
     * 安装已下载的 apk, 安装过程按 analyticId 统计
     */
    public static void installApkWithStat(String packageName, String analyticId) {
        // installApk 以第一参数为包名、第二参数为统计串构造 ApkInstallInfo
        AdDownloadManager.getInstance().installApk(packageName, analyticId);
    }

    public static boolean installApk(String packageName) {
        return ApkUtils.installApk(packageName);
    }

    /**
     * GooglePlay 渠道(A005、A030): 商店链接带 UTM 来源
     */
    public static boolean isUtmChannel() {
        String channel = App.getInstance().channel;
        // Exact match on the channel string; any other value, including null, gives false.
        return "A005".equals(channel) || "A030".equals(channel);
    }

    /**
     * 交给系统(浏览器等)打开链接
     *
     * @param flags 附加的 Intent flag, 0 为无
     */
    public static void openLink(String url, int flags) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is always added because the activity is started from the application
            // context. Passing 0 for flags adds nothing more.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            // A URL with no handler is logged rather than thrown, so callers get no signal that it
            // failed.
            Logger.logError("openLink fail: " + url);
        }
    }

    public static boolean isSdCardAvailable() {
        return FileUtil.isSdCardMounted();
    }

    /**
     * 装有能打开 market:// 详情页的应用商店
     */
    public static boolean hasMarketApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the implicit intent. The app's own
        // package id serves only as a sample details page.
        return !App.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
