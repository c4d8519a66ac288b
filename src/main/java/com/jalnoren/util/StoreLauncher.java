/*
 * Sends the user to an app-store detail page or starts an ad download for a package, picking the
 * route from App.get().channel and a stored download state. openLinkAd and openLinkDirect share
 * the static lastLinkTime to drop repeat clicks. They then launch or install a local copy, stop
 * without a network, and choose between a UTM-tagged store link, the channel's own store, or
 * dispatchLink by mode. Each store opener builds a targeted VIEW intent with
 * FLAG_ACTIVITY_NEW_TASK, needed because it starts from the application context, and swallows any
 * exception. openMarketDetail is the generic fallback and runs on the UI thread.
 */
package com.jalnoren.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.ad.AdDownloadManager;
import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.platform.bridge.MarketTipPao;
import com.jalnoren.download.DownloadListener;

import java.util.List;

/**
 * 描述：打开应用商店与广告链接
 */
public class StoreLauncher {

    //通过广告SDK下载
    private static final int MODE_DEFAULT = 1;
    //打开应用商店详情
    private static final int MODE_FALLBACK = 2;
    //交给外部链接处理
    private static final int MODE_EXTERNAL = 4;

    /**
     * Time of the last accepted click in milliseconds, -1 before any click. Both openLink methods
     * share it, so a click on either blocks the other for the next second.
     */
    private static long lastLinkTime = -1;

    /**
     * 网络在使用外链适配方法 --- 使用应用商店适配
     */
    public static void openStoreForChannel(String router) {
        String channelId = App.get().channel;
        if (TextUtils.isEmpty(router)) {
            return;
        }
        // Trimmed so stray whitespace does not end up in the store URI.
        router = router.trim();
        // Channel codes map to their store opener. A005 and A030 go through openStoreWithUtm with
        // an empty analyticId, so utm_source falls back to the default value. Unknown codes use
        // openMarketDetail. channel must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (channelId) {
            case "A001"://百度
                openBaiduAppStore(router);
                break;
            case "A002"://360手机助手
                openQihooAppStore(router);
                break;
            case "A003"://应用宝
                openTencentMarket(router);
                break;
            case "A004"://小米
                openXiaomiMarket(router);
                break;
            case "A005":
            case "A030":
                openStoreWithUtm(router, "");
                break;
            case "A006"://豌豆荚
                openWandoujiaStore(router);
                break;
            case "A016"://oppo商店
                openOppoMarket(router);
                break;
            case "A017":
                openBbkStore(router);
                break;
            case "A022"://samsung商店
                openSamsungStore(router);
                break;
            case "A023":
            case "A023_SDK"://华为
                openHuaweiMarket(router);
                break;
            default:
                openMarketDetail(router);
                break;
        }
    }

    /**
     * 按渠道打开应用商店，A005/A030走GooglePlay
     */
    public static void openStoreForChannelWithGoogle(String router) {
        if (TextUtils.isEmpty(router)) {
            return;
        }
        router = router.trim();
        String channelId = App.get().channel;
        // Same mapping as openStoreForChannel, except that A005 and A030 open com.android.vending
        // with the plain package and no referrer.
        switch (channelId) {
            case "A001"://百度
                openBaiduAppStore(router);
                break;
            case "A002"://360手机助手
                openQihooAppStore(router);
                break;
            case "A003"://应用宝
                openTencentMarket(router);
                break;
            case "A004"://小米
                openXiaomiMarket(router);
                break;
            case "A006"://豌豆荚
                openWandoujiaStore(router);
                break;
            case "A016"://oppo商店
                openOppoMarket(router);

                break;

            case "A017":
                openBbkStore(router);
                break;
            case "A005":
            case "A030"://googleplay
                openGooglePlay(router);
                break;
            case "A023":
            case "A023_SDK"://华为
                openHuaweiMarket(router);
                break;
            case "A022"://samsung商店
                openSamsungStore(router);
                break;
            default:
                openMarketDetail(router);
                break;
        }
    }

    /**
     * 是否打开应用商店下载
     */
    public static boolean isDownloadViaStore() {
        // A stored "download_state" overrides the channel default. The store route is taken only
        // for "2" and only when the channel's store is installed. Example: channel A004 with
        // nothing stored defaults to "2", so the result is true only if its store package is
        // present. Channel A001 defaults to "1", so it is false unless "2" was stored.
        return TextUtils.equals("2", PrefsUtil.getString("download_state", getDownloadStateCode())) && isAnyStoreInstalled();
    }

    /**
     * 应用商店下载
     * @param router 地址
     * @param packageId 包名
     * @param analyticId 打点统计用id
     */
    public static void tryDownloadApk(String router, String packageId, String analyticId) {
        // The market type derived from analyticId decides whether MarketTipPao shows its tip,
        // which then takes over opening the store. Otherwise the channel store opens directly.
        int marketType = AdTimeUtils.getMarketType(analyticId);
        if (MarketTipPao.instance.isShow(marketType) && !AdTimeUtils.shouldSkipTip(analyticId)) {
            MarketTipPao.instance.show(router, packageId, marketType);
        } else {
            StoreLauncher.openStoreForChannelWithGoogle(router);
        }
    }

    private static void openXiaomiMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.xiaomi.market");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * openStoreWithUtm also passes its full referrer-tagged string here, so packageName may carry
     * "&referrer=..." after the id.
     */
    private static void openGooglePlay(String packageName) {
        try {
            Logger.logTestError("openGoogleMarket:" + packageName);
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openHuaweiMarket(String packageName) {

        try {
            Intent intent = new Intent();
            // This store is reached through its own action and an APP_PACKAGENAME extra instead of
            // a market URI.
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            Bundle bundle = new Bundle();
            bundle.putString("APP_PACKAGENAME", packageName);

            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Install probes back isAnyStoreInstalled; isGooglePlayInstalled is also used by
     * openStoreWithUtm.
     */
    private static boolean isBaiduAppStoreInstalled() {
        return isPackageInstalled(App.get(), "com.baidu.appsearch");
    }

    private static boolean isQihooAppStoreInstalled() {
        return isPackageInstalled(App.get(), "com.qihoo.appstore");
    }

    private static boolean isTencentMarketInstalled() {
        return isPackageInstalled(App.get(), "com.tencent.android.qqdownloader");
    }

    public static boolean isXiaomiMarketInstalled() {
        return isPackageInstalled(App.get(), "com.xiaomi.market");
    }

    private static boolean isGooglePlayInstalled() {
        return isPackageInstalled(App.get(), "com.android.vending");
    }

    private static boolean isOppoMarketInstalled() {
        return isPackageInstalled(App.get(), "com.oppo.market");
    }

    private static boolean isBbkStoreInstalled() {
        return isPackageInstalled(App.get(), "com.bbk.appstore");
    }

    public static boolean isSamsungStoreInstalled() {
        return isPackageInstalled(App.get(), "com.sec.android.app.samsungapps");
    }

    private static boolean isHuaweiMarketInstalled() {
        return isPackageInstalled(App.get(), "com.huawei.appmarket");
    }

    private static boolean isWandoujiaInstalled() {
        return isPackageInstalled(App.get(), "com.wandoujia.phoenix2");
    }

    private static void openBaiduAppStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.baidu.appsearch");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openQihooAppStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.qihoo.appstore");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openTencentMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.tencent.android.qqdownloader");
            App.get().startActivity(intent);
            Logger.logTestError("openTencentMarket:" + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openWandoujiaStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.wandoujia.phoenix2");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openOppoMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.oppo.market");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openBbkStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.bbk.appstore");
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openSamsungStore(String packageName) {
        try {
            Intent shop = new Intent(Intent.ACTION_VIEW);
            // This store is addressed with an http detail URL and an explicit activity class, not
            // the market scheme.
            Uri shopUri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + packageName);
            shop.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            shop.setData(shopUri);
            shop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(shop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Flags 0 because only existence matters; NameNotFoundException means the package is
            // not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug(packageName + "is not exist");
            packageInfo = null;
        }
        return packageInfo != null;
    }

    private static boolean isMarketAvailable() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        // True when at least one default-category activity resolves a fixed market URI.
        List<ResolveInfo> list = App.get().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    public static void openMarketOrBrowser(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName.trim());
        // When a market handler resolves, the intent starts without a catch. Otherwise the same
        // URI is still tried and a failure is only logged. packageName must not be null because it
        // is trimmed.
        if (isMarketAvailable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                App.get().startActivity(intent);
            } catch (Exception e) {
                Logger.logError("network error !");
            }
        }
    }

    public static void openLinkAd(String router, String packageId, String token, String analyticId, Integer type) {
        // 限制1有效点击时间间隔为1s
        long now = System.currentTimeMillis();
        // 0x3e8 is the 1000 ms window. Example: an accepted click at 5000 blocks one at 5600, and
        // a click at 6100 passes (difference 1100). Dropped clicks leave lastLinkTime unchanged,
        // so the window counts from the last accepted click.
        if (now - lastLinkTime < 0x3e8) {
            return;
        } else {
            lastLinkTime = now;
        }
        // The click is recorded before the install, download and network checks, so it counts even
        // when one of them ends the call.
        AdTimeUtils.recordClick(analyticId, packageId);
        // An installed app is launched and a downloaded APK is installed before the network is
        // checked, so both work offline.
        if (ConnectionUtil.isAppInstalled(packageId)) {
            ConnectionUtil.launchApp(packageId, false);
            return;
        }
        if (ConnectionUtil.isApkDownloaded(packageId)) {
            ConnectionUtil.installApkWithStat(packageId, analyticId);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        packageId = packageId.trim();
        if (ConnectionUtil.isUtmChannel()) {
            // 下载流程适配
            openStoreWithUtm(packageId, analyticId);
        } else if (isDownloadViaStore()) {
            // The trimmed package goes in the router slot and token in the packageId slot,
            // matching tryDownloadApk's parameters by position.
            tryDownloadApk(packageId, token, analyticId);
        } else {
            Logger.logTestError("openlink url = " + router);
            dispatchLink(router, packageId, token, analyticId, type);
        }
    }

    /**
     * Unlike openLinkAd, this records no click, does not launch an installed app, installs without
     * stats, and opens the channel store without the tip check.
     */
    public static void openLinkDirect(String router, String packageId, String token, String analyticId, Integer type) {
        // 限制1: 有效点击时间间隔为1s
        long now = System.currentTimeMillis();
        if (now - lastLinkTime < 0x3e8) {
            return;
        } else {
            lastLinkTime = now;
        }
        if (ConnectionUtil.isApkDownloaded(packageId)) {
            ConnectionUtil.installApk(packageId);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        if (ConnectionUtil.isUtmChannel()) {
            // 下载流程适配
            openStoreWithUtm(packageId, analyticId);
        } else if (isDownloadViaStore()) {
            openStoreForChannelWithGoogle(packageId);
        } else {
            dispatchLink(router, packageId, token, analyticId, type);
        }
    }

    public static void openLinkWithListener(String router, String packageId, String token, String analyticId, DownloadListener downloadListener) {
        packageId = packageId.trim();
        // No click throttle or network check here; the fixed id "7|selfad" drives the tip decision
        // in tryDownloadApk.
        if (isDownloadViaStore()) {
            tryDownloadApk(packageId, token, "7|selfad");
        } else {
            downloadViaAdSdkWithListener(router, packageId, token, analyticId, downloadListener);
        }
    }

    private static boolean isAnyStoreInstalled() {
        String partner = App.get().channel;
        // Only channels with a mapped store can return true. A005, A030 and unknown codes give
        // false, which keeps isDownloadViaStore false for them.
        switch (partner) {
            case "A003":
                return isTencentMarketInstalled();
            case "A004":
                return isXiaomiMarketInstalled();
            case "A006":
                return isWandoujiaInstalled();
            case "A001":
                return isBaiduAppStoreInstalled();
            case "A016":
                return isOppoMarketInstalled();
            case "A022":
                return isSamsungStoreInstalled();
            case "A023":
            case "A023_SDK":
                return isHuaweiMarketInstalled();
            case "A017":
                return isBbkStoreInstalled();
            case "A002":
                return isQihooAppStoreInstalled();
        }
        return false;
    }

    private static String getDownloadStateCode() {
        String partner = App.get().channel;
        // Default download state when none is stored. A023_SDK is not listed, so it defaults to
        // "1" while A023 gets "2".
        switch (partner) {
            case "A002":
            case "A004":
            case "A016":
            case "A017":
            case "A022":
            case "A023":
                return "2";
        }
        return "1";
    }

    /**
     * Builds router plus an encoded referrer. Example: router "com.x.y", analyticId "900_feed",
     * channel A005, campaign c, term t gives
     * "com.x.y&referrer=utm_source%3Dfeed%26utm_medium%3DA005%26utm_campaign%3Dc%26utm_term%3Dt".
     * %3D and %26 are encoded '=' and '&', so the whole referrer stays one query parameter.
     */
    public static void openStoreWithUtm(String router, String analyticId) {
        if (TextUtils.isEmpty(router)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(analyticId) && analyticId.startsWith("900_")) {
            // Keeps only the text after the "900_" prefix as the source.
            String source = analyticId.substring("900_".length(), analyticId.length());
            builder.append(router).append("&referrer=")
                    .append("utm_source%3D").append(source);
        } else {
            builder.append(router).append("&referrer=")
                    .append("utm_source%3D").append("其他");
        }
        builder.append("%26utm_medium%3D").append(
                App.get().channel);
        builder.append("%26utm_campaign%3D")
                .append(App.get().campaign);
        builder.append("%26utm_term%3D")
                .append(App.getConfig().getUtmTerm());
        Logger.logTestError(builder.toString());
        // com.android.vending gets the tagged link directly; otherwise the generic detail opener
        // receives the same string.
        if (isGooglePlayInstalled()) {
            LogProxy.logInfo("utm跟踪:" + builder);
            openGooglePlay(builder.toString());
        } else {
            openMarketDetail(builder.toString());
        }
    }

    private static void dispatchLink(String url, String packageId, String iconUrl, String adVer, int type) {
        // type arrives as an Integer and is unboxed here, so null throws NullPointerException.
        // Mode 4 opens the link externally, 1 starts an ad-SDK download, 2 opens the store detail,
        // and any other value does nothing. iconUrl and adVer receive the callers' token and
        // analyticId.
        switch (type) {
            case MODE_EXTERNAL:
                ConnectionUtil.openLink(url, 0);
                break;
            case MODE_DEFAULT:
                downloadViaAdSdk(url, packageId, iconUrl, adVer);
                break;
            case MODE_FALLBACK:
                openMarketDetail(packageId);
                break;

            default:
                break;
        }
    }

    private static void downloadViaAdSdk(String router, String packageId, String appName, String adVer) {
        // 1 下载的SD卡不存在
        if (!ConnectionUtil.isSdCardAvailable() || TextUtils.isEmpty(router) || TextUtils.isEmpty(appName)) {
            openMarketDetail(packageId);
            return;
        }
        // 2 下载处理
        AdDownloadManager.getInstance().startDownload(router, packageId, appName, adVer);
    }

    private static void downloadViaAdSdkWithListener(String router, String packageId, String appName, String adVer, DownloadListener downloadListener) {
        // 1 下载的SD卡不存在
        if (!ConnectionUtil.isSdCardAvailable() || TextUtils.isEmpty(router) || TextUtils.isEmpty(appName)) {
            openMarketDetail(packageId);
            return;
        }
        // 2 下载处理
        AdDownloadManager.getInstance().startDownloadWithListener(router, packageId, appName, adVer, downloadListener);
    }

    /**
     * 打开应用商店
     */
    public static void openMarketDetail(final String packageName) {
        // Empty names return before anything is posted to the UI thread.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            // The outer catch covers only posting the task; exceptions thrown inside run are not
            // caught by it.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("market://details?id=" + packageName.trim());
                    // With a market app present, the intent starts without a catch. Otherwise the
                    // URI is tried and a failure shows a toast from the "bb_network_not_available"
                    // string resource.
                    if (ConnectionUtil.hasMarketApp()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.get().startActivity(intent);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(uri);
                            App.get().startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showLongToastOnUi(UIUtil.getStringByName("bb_network_not_available"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
