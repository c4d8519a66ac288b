/*
 * Starts ad-related file downloads and APK installs through ApkDownloader and ApkInstaller, and
 * wraps each request in a listener that records analytics before handing the callback on. The
 * plain methods reuse one shared listener of each kind, created on first use. The WithListener
 * variants build a fresh wrapper for each call that holds the caller's listener. Each callback
 * passes its extra string to a track method, which sends strings starting with "{" to a Gson-based
 * reporter keyed by ad position and sends the rest to per-type switches. When a download finishes
 * and no caller listener is set, the manager installs the file itself, so the download and install
 * listeners run in a chain.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.analytics.EventTracker;
import com.jalnoren.aiolos.AiolosHelper;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.download.ApkDownloadInfo;
import com.jalnoren.download.ApkDownloader;
import com.jalnoren.download.ApkInstallCallback;
import com.jalnoren.download.ApkInstallInfo;
import com.jalnoren.download.ApkInstaller;
import com.jalnoren.download.DownloadListener;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.Logger;
import com.jalnoren.util.SafeInt;
import com.google.gson.Gson;

/**
 * 广告相关下载的管理器类
 */
public class AdDownloadManager {

    /**
     * Private so the only instance is the one built by SingletonHolder.
     */
    private AdDownloadManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    }

    public static AdDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Created lazily by getTaskListener and shared by every download started without a caller
     * listener, so its nextListener stays null.
     */
    private TaskDownloadListener taskListener; // 只有一个任务下载监听

    private TaskDownloadListener getTaskListener() {
        if (taskListener == null) {
            taskListener = new TaskDownloadListener();
        }

        return taskListener;
    }

    /**
     * Builds a new wrapper for each call instead of setting nextListener on the shared one.
     * Otherwise one caller's listener would receive callbacks for every other download that uses
     * the shared listener.
     */
    private TaskDownloadListener createTaskListener(DownloadListener nextListener) {
        TaskDownloadListener listener = new TaskDownloadListener();
        listener.setNextListener(nextListener);
        return listener;
    }

    /**
     * Created lazily by getApkListener and shared by installs that have no caller callback,
     * including the automatic install after a download completes.
     */
    private ApkDownloadListener apkListener;  // 只有一个apk安装监听

    private ApkDownloadListener getApkListener() {
        if (apkListener == null) {
            apkListener = new ApkDownloadListener();
        }

        return apkListener;
    }

    /**
     * Builds a new wrapper for each call for the same reason as createTaskListener, so the
     * caller's callback is tied only to this install.
     */
    private ApkDownloadListener createApkListener(ApkInstallCallback nextListener) {
        ApkDownloadListener listener = new ApkDownloadListener();
        listener.setNextListener(nextListener);
        return listener;
    }

    /**
     * 下载方法
     *
     * @param url      下载的url
     * @param filePath 下载文件的路径
     */
    public void startSimpleDownload(String url, String filePath) {
        // Uses the four-argument ApkDownloadInfo constructor with filePath in both middle
        // positions and no extra string. Because the shared listener is used, a completed download
        // goes straight on to an automatic install.
        ApkDownloader.getInstance().download(new ApkDownloadInfo(url, filePath, filePath, getTaskListener()));
    }

    /**
     * 下载方法,可以传递附带信息参数
     *
     * @param url       下载的url
     */
    public void startDownload(String url, String title, String fileName, String extraInfo) {
        Logger.logError("download url = " + url);
        // The shared listener has no next listener, so when the download completes,
        // TaskDownloadListener.onComplete installs the file with the shared APK listener.
        ApkDownloader.getInstance().download(new ApkDownloadInfo(url, title, fileName, extraInfo, getTaskListener()));
    }

    /**
     * 下载方法,可以传递附带信息参数, 同时给于下载监听，业务侧可以自定义下载完成后的行为
     */
    public void startDownloadWithListener(String url, String title, String fileName, String extraInfo, DownloadListener listener) {
        Logger.logError("download url = " + url);
        // Tracking still runs first in the wrapper. Because a next listener is set, onComplete
        // hands the task to the caller and skips the automatic install.
        ApkDownloader.getInstance().download(new ApkDownloadInfo(url, title, fileName, extraInfo, createTaskListener(listener)));
    }

    /**
     * 安装apk
     */
    public void installApk(String filePath, String packageName) {
        ApkInstallInfo apkInfo = new ApkInstallInfo(filePath, packageName);
        // The shared callback records the ready and installed stages through trackApkInstall and
        // trackApkInstalled and forwards nothing.
        apkInfo.setCallback(getApkListener());
        ApkInstaller.getInstance().installApk(apkInfo);
    }

    /**
     * 同installApk 不同点是允许业务侧传递监听
     */
    public void installApkWithListener(String filePath, String packageName, ApkInstallCallback nextListener) {
        ApkInstallInfo apkInfo = new ApkInstallInfo(filePath, packageName);
        // The caller's callback is invoked after this manager's tracking for each stage.
        apkInfo.setCallback(createApkListener(nextListener));
        ApkInstaller.getInstance().installApk(apkInfo);
    }

    public void installApkFromExternalDir(String filePath, String packageName) {
        ApkInstallInfo apkInfo = new ApkInstallInfo(filePath, packageName);
        apkInfo.setCallback(getApkListener());
        // Same tracking callback as installApk, but the install goes through
        // installFromExternalDir.
        ApkInstaller.getInstance().installFromExternalDir(apkInfo);
    }

    // 统计apk下载
    private void trackApkDownload(String extraStr) {
        // Called from onStart and onFailed. extraStr must be non-null because startsWith is called
        // on it. If getAdType throws, adType stays 0, which matches no case in either switch, so
        // only the log line is written.
        Logger.logError("apk统计 下载apk" + extraStr);
        int adType = 0;
        // A leading "{" marks a JSON ad payload, which is reported by ad position instead of by
        // type and skips the rest of this method.
        if (extraStr.startsWith("{")) {
            reportJsonDownload(extraStr);
            return;
        }
        try {
            adType = AdTimeUtils.getAdType(extraStr);
        } catch (Exception e) {
            Logger.logTestError("adType异常");
        }
        // Media ads go to EventTracker with the ad name. All other ads are recorded through
        // AdTimeUtils with the whole extra string.
        if (AdTimeUtils.isMediaAd(extraStr)) {
            reportDownloadAd(adType, extraStr);
        } else {
            handleDownloadAction(adType, extraStr);
        }
    }

    /**
     * Maps an ad type to a download event id. Type 16 chooses between two ids through
     * pickDownloadKey. Types outside the listed cases leave eventId empty, so the final check
     * sends nothing.
     */
    private void reportDownloadAd(int type, String extraStr) {
        String eventId = "";
        String name = AdTimeUtils.getAdName(extraStr);
        boolean needReplace = true;
        switch (type) {
            case 1:
                eventId = "D5DF1AE929D342BF75BA5DE593AE1624";
                break;
            case 3:
                eventId = "CD5F7EAA694DDD5067695067E9C890D9";
                break;
            case 10:
                eventId = "979A6A675068616AE03021DB81CE7D85";
                break;
            case 16:
                eventId = pickDownloadKey(extraStr);
                break;
            case 18:
                eventId = "FA2686923259F77CBB7778B377F506E5";
                break;
            case 17:
                eventId = "215A7D179D99EE45F48FE930B6CD308D";
                break;
            default:
                needReplace = false;
                break;
        }

        // The ad name from getAdName is sent as the value, together with needReplace, which is
        // true for every type that produced an id.
        if (!TextUtils.isEmpty(eventId)) {
            EventTracker.getInstance().logKeyValueWithFlag(eventId, name, needReplace);
        }
    }

    /**
     * splitAdInfo must return at least two elements, or reading index 1 throws. Only the exact
     * string "1" in the second field selects the first id; any other value, null included, selects
     * the second.
     */
    private String pickDownloadKey(String extraStr) {
        String[] appList = AdTimeUtils.splitAdInfo(extraStr);
        if ("1".equals(appList[1])) {
            return "7212A43813D42ADA2C0E5FC24C74A4EF";
        } else {
            return "1027661357BD67EE539DE41B3D95A0B9";
        }
    }

    /**
     * Types 8 and 22 record a step in AdTimeUtils instead of an event id. They leave eventId
     * empty, so recordEvent is skipped for them.
     */
    private void handleDownloadAction(int type, String extraStr) {
        String eventId = "";
        switch (type) {
            case 1:
                eventId = "d716026a67684c4895e7ff0db8917512";
                break;
            case 2:
                eventId = "aeb35d2b061641c58cd7ae90d5d09b85";
                break;
            case 3:
                eventId = "47bc5f5a68794230b2951bc2becb7da4";
                break;
            case 4:
                eventId = "197E95300C8A815ED700341882333136";
                break;
            case 6:
                eventId = "9F262CFBF94781AEE6DB8963E1D8AEF8";
                break;
            case 7:
                eventId = "E610E0B2805E88ABA67D874D28D7D7B3";
                break;
            case 8:
                AdTimeUtils.recordApkStep("下载apk");
                break;
            case 13:
                eventId = "0B102EEA3541B13D399A79ACED0E5B2C";
                break;
            case 22:
                AdTimeUtils.recordAdStep("请求下载");
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(eventId)) {
            AdTimeUtils.recordEvent(eventId, extraStr);
        }
    }

    /**
     * Called from onComplete with the same dispatch as trackApkDownload: JSON goes to
     * reportJsonDownloadComplete, media ads to reportDownloadCompleteAd, and all others to
     * handleDownloadCompleteAction.
     */
    private void trackDownloadComplete(String extraStr) {
        Logger.logError("apk统计 下载完成" + extraStr);
        int adType = 0;
        if (extraStr.startsWith("{")) {
            reportJsonDownloadComplete(extraStr);
            return;
        }
        try {
            adType = AdTimeUtils.getAdType(extraStr);
        } catch (Exception e) {
            Logger.logTestError("adType异常");
        }
        if (AdTimeUtils.isMediaAd(extraStr)) {
            reportDownloadCompleteAd(adType, extraStr);
        } else {
            handleDownloadCompleteAction(adType, extraStr);
        }
    }

    /**
     * Same type-to-id mapping pattern as reportDownloadAd, using the completion ids. Type 16
     * defers to pickDownloadCompleteKey.
     */
    private void reportDownloadCompleteAd(int type, String extraStr) {
        String eventId = "";
        String name = AdTimeUtils.getAdName(extraStr);
        boolean needReplace = true;
        switch (type) {
            case 1:
                eventId = "CEBB467BBF3665B9C0884C96883893B8";
                break;
            case 3:
                eventId = "C74D1139D51F0BDD27A3EDCC11A36529";
                break;
            case 10:
                eventId = "91837DBFB8AA9764A5BECDDC4D419A73";
                break;
            case 16:
                eventId = pickDownloadCompleteKey(extraStr);
                break;
            case 18:
                eventId = "5098F7C0280058B4DD9689C9B221A55E";
                break;
            case 17:
                eventId = "7BC0C0B33BEC5CA62DDF1B512353623B";
                break;
            default:
                needReplace = false;
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            EventTracker.getInstance().logKeyValueWithFlag(eventId, name, needReplace);
        }
    }

    /**
     * Has the same rule as pickDownloadKey: the second field of splitAdInfo must exist, and only
     * "1" selects the first id.
     */
    private String pickDownloadCompleteKey(String extraStr) {
        String[] appList = AdTimeUtils.splitAdInfo(extraStr);
        if ("1".equals(appList[1])) {
            return "83EF66D866A4CD449DF49E66A2CD20CA";
        } else {
            return "016C9FD9A2ECCC3E4031804D8FD0EBD4";
        }
    }

    /**
     * Unlike the start handler, this also maps type 14. Types 8 and 22 again record a step and
     * send no event.
     */
    private void handleDownloadCompleteAction(int type, String extraStr) {
        String eventId = "";
        switch (type) {
            case 3:
                eventId = "ae74ab1a57ff43e78195b5c93089ec61";
                break;
            case 4:
                eventId = "660AFD568192E1F9D8FB48222CCE589E";
                break;
            case 2:
                eventId = "ce0cb2ba893141279cfd1b2037759d8f";
                break;
            case 1:
                eventId = "418e3b49b3ba493dae094fa0d55e434c";
                break;
            case 6:
                eventId = "2858F0B69DE0270340DE6804BBEDA575";
                break;
            case 7:
                eventId = "F3511999C7AD97C7895AF27048FAB1F4";
                break;
            case 8:
                AdTimeUtils.recordApkStep("下载apk完成");
                break;
            case 13:
                eventId = "247CF3DC7F1324D130F2E48DE3EFAC86";
                break;
            case 14:
                eventId = "66bbf29f0322412bbfe52fcc0bc96e6c";
                break;
            case 22:
                AdTimeUtils.recordAdStep("下载完成");
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(eventId)) {
            AdTimeUtils.recordEvent(eventId, extraStr);
        }
    }

    /**
     * Called from ApkDownloadListener.onReady, so it reports that an install was requested, with
     * the same three-way dispatch as the other track methods.
     */
    private void trackApkInstall(String extraStr) {
        Logger.logError("apk统计 安装apk" + extraStr);
        int adType = 0;
        if (extraStr.startsWith("{")) {
            reportJsonInstall(extraStr);
            return;
        }
        try {
            adType = AdTimeUtils.getAdType(extraStr);
        } catch (Exception e) {
            Logger.logTestError("adType异常");
        }
        if (AdTimeUtils.isMediaAd(extraStr)) {
            reportApkInstallAd(adType, extraStr);
        } else {
            handleApkInstallAction(adType, extraStr);
        }
    }

    /**
     * Same mapping pattern for the install-request stage. Unlisted types send nothing.
     */
    private void reportApkInstallAd(int type, String extraStr) {
        String eventId = "";
        String name = AdTimeUtils.getAdName(extraStr);
        boolean needReplace = true;
        switch (type) {
            case 1:
                eventId = "22862B4BB7CB9A61EA7E4CAFA57E849A";
                break;
            case 3:
                eventId = "A8D5B9855138B4FA329A3596CE14FDB1";
                break;
            case 10:
                eventId = "DEBC6243D778CEB3EDA7E70E5933E40A";
                break;
            case 16:
                eventId = pickApkInstallKey(extraStr);
                break;
            case 18:
                eventId = "FE3B30EC5EF1D2734FAA73FD2D622871";
                break;
            case 17:
                eventId = "87E5619D38B9101A08D423DEC7E1E261";
                break;
            default:
                needReplace = false;
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            EventTracker.getInstance().logKeyValueWithFlag(eventId, name, needReplace);
        }
    }

    /**
     * Needs at least two fields from splitAdInfo, and the exact string "1" picks the first id.
     */
    private String pickApkInstallKey(String extraStr) {
        String[] appList = AdTimeUtils.splitAdInfo(extraStr);
        if ("1".equals(appList[1])) {
            return "333A15A044209678BE5ACE259CB5372A";
        } else {
            return "90940EBA7065DFE530427F4E5285676D";
        }
    }

    /**
     * Maps non-media ad types to install-request event ids. Type 8 depends on the ad source.
     */
    private void handleApkInstallAction(int type, String extraStr) {
        String eventId = "";
        switch (type) {
            case 1:
                eventId = "0a61410f0f0e482192367048c552944d";
                break;
            case 3:
                eventId = "14064e42231447ea9bb53c75c4d309e4";
                break;
            case 2:
                eventId = "6d892f1805c24e87b1c2874fe9e11812";
                break;
            case 4:
                eventId = "78114F2CD1490EC2C242639999597EE4";
                break;
            case 6:
                eventId = "7870B4D23B731C877E401DD24CA7E051";
                break;
            case 7:
                eventId = "066738AB89E76BCFF35ACBAB56E1E058";
                break;
            // Only when getAdSource returns exactly "大全" is a step recorded. Any other source,
            // null included, falls back to an event id that is sent through recordEvent.
            case 8: {
                String adSource = AdTimeUtils.getAdSource(extraStr);
                if ("大全".equals(adSource)) {
                    AdTimeUtils.recordApkStep("请求安装apk");
                } else {
                    eventId = "ddd74ab3f4554463a73b1b0a204871d7";
                }
                break;
            }
            case 13:
                eventId = "F1BFD70F071797A2AF98AC3FF00DD6A5";
                break;
            case 22:
                AdTimeUtils.recordAdStep("请求安装");
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(eventId)) {
            AdTimeUtils.recordEvent(eventId, extraStr);
        }
    }

    /**
     * Called from ApkDownloadListener.onInstalled and dispatched the same way as the other stages.
     */
    private void trackApkInstalled(String extraStr) {
        Logger.logError("apk统计 安装完成" + extraStr);
        int adType = 0;
        if (extraStr.startsWith("{")) {
            reportJsonInstalled(extraStr);
            return;
        }
        try {
            adType = AdTimeUtils.getAdType(extraStr);
        } catch (Exception e) {
            Logger.logTestError("adType异常");
        }
        if (AdTimeUtils.isMediaAd(extraStr)) {
            reportApkInstalledAd(adType, extraStr);
        } else {
            handleApkInstalledAction(adType, extraStr);
        }
    }

    /**
     * Same mapping pattern for the installed stage. Type 16 uses pickApkInstalledKey.
     */
    private void reportApkInstalledAd(int type, String extraStr) {
        String eventId = "";
        String name = AdTimeUtils.getAdName(extraStr);
        boolean needReplace = true;
        switch (type) {
            case 1:
                eventId = "1AB17F2743BC86FA7DD09E56A7D1590B";
                break;
            case 3:
                eventId = "EE15E6B95E5E8B62BD124CE208FFD38E";
                break;
            case 10:
                eventId = "FE5D411A52D1EEB82AF0C0770501CC97";
                break;
            case 16:
                eventId = pickApkInstalledKey(extraStr);
                break;
            case 18:
                eventId = "3A4023936E2F459B18A5952565877583";
                break;
            case 17:
                eventId = "36FF2C069475C9EA884B610DB6B2A0ED";
                break;
            default:
                needReplace = false;
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            EventTracker.getInstance().logKeyValueWithFlag(eventId, name, needReplace);
        }
    }

    /**
     * The second field from splitAdInfo must exist. "1" selects the first id and anything else the
     * second.
     */
    private String pickApkInstalledKey(String extraStr) {
        String[] appList = AdTimeUtils.splitAdInfo(extraStr);
        if ("1".equals(appList[1])) {
            return "706429DFBD24CD73A97B1F05B3632D11";
        } else {
            return "AD0F956C5F2C5735B1F0940440C5B194";
        }
    }

    /**
     * Covers more types than the earlier stages. Types 30 and 31 hand the whole extra string to
     * AdTimeUtils, and 22 records a step, so none of these three sends an event id.
     */
    private void handleApkInstalledAction(int type, String extraStr) {
        String eventId = "";
        switch (type) {
            case 1:
                eventId = "b166bb0133864069b0e59fced80d472b";
                break;
            case 3:
                eventId = "d216e70441ed4889b127cba5a53abeee";
                break;
            case 2:
                eventId = "0ac06b84f9db40af997102c13e6d0902";
                break;
            case 4:
                eventId = "644828FAEA3E62B2ECCF974B998076B2";
                break;
            case 6:
                eventId = "094F6C2B22CECF64B0AE3E60362292F3";
                break;
            case 7:
                eventId = "918B242C6C63C776936B3C5EB149F675";
                break;
            // Same source rule as in handleApkInstallAction: "大全" records a step, and any other
            // source sends an event id.
            case 8: {
                String adSource = AdTimeUtils.getAdSource(extraStr);
                if ("大全".equals(adSource)) {
                    AdTimeUtils.recordApkStep("安装apk完成");
                } else {
                    eventId = "6a46a24d45134409adf8154859f27bbd";
                }
                break;
            }
            case 20:
                eventId = "64668AD6E127937DEA9305F103011857";
                break;
            case 21:
                eventId = "CA8684377176AF03EC9ECAC957E3F723";
                break;
            case 30:
                AdTimeUtils.recordInstallStep("安装完成", extraStr);
                break;
            case 31:
                AdTimeUtils.recordInstallComplete(extraStr);
                break;
            case 22:
                AdTimeUtils.recordAdStep("安装完成");
                break;
            case 13:
                eventId = "F65A8043B674C752E4D40F86854CE80C";
                break;
            case 14:
                eventId = "d4e9e80e14b249fa9870168d8d6fceaa";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            AdTimeUtils.recordEvent(eventId, extraStr);
        }
    }

    /**
     * Parses the extra string with Gson into ADMediaBean and reads adPos through
     * SafeInt.parseIntSafe. Only position 7 fills the three ids. Any other position leaves all of
     * them empty, so reportAdEvents sends nothing.
     */
    private void reportJsonDownload(String extraStr) {
        Logger.logError("download4SelfAdWithJson " + extraStr);
        String eventId1 = "";
        String eventId2 = "";
        String eventId3 = "";
        ADMediaBean adData = new Gson().fromJson(extraStr, ADMediaBean.class);
        int adPos = SafeInt.parseIntSafe(adData.getAdPos());
        switch (adPos) {
            case 7:
                eventId1 = "c95192fa815b4fb99d6107ded3dbf451";
                // This is the same id that handleDownloadAction uses for type 7, so the JSON path
                // and the plain-string path report that event under one key.
                eventId2 = "E610E0B2805E88ABA67D874D28D7D7B3";
                eventId3 = "1E7AC8DD-0062-7957-463B-E7EAC520977A";
                break;
        }

        reportAdEvents(eventId1, eventId2, eventId3, adData);
    }

    /**
     * Completion counterpart of reportJsonDownload. Position 7 is the only case that sets the ids,
     * and the second id equals the type 7 id in handleDownloadCompleteAction.
     */
    private void reportJsonDownloadComplete(String extraStr) {
        String eventId1 = "";
        String eventId2 = "";
        String eventId3 = "";
        ADMediaBean adData = new Gson().fromJson(extraStr, ADMediaBean.class);
        int adPos = SafeInt.parseIntSafe(adData.getAdPos());
        switch (adPos) {
            case 7:
                eventId1 = "dc0a381f997f44079be4af424e9195f0";
                eventId2 = "F3511999C7AD97C7895AF27048FAB1F4";
                eventId3 = "780082B0-5AE8-9B92-C19F-092AF0B508C2";
                break;
        }

        reportAdEvents(eventId1, eventId2, eventId3, adData);
    }

    /**
     * Install-request counterpart. Position 7 sets the ids, and the second matches the type 7 id
     * in handleApkInstallAction.
     */
    private void reportJsonInstall(String extraStr) {
        String eventId1 = "";
        String eventId2 = "";
        String eventId3 = "";
        ADMediaBean adData = new Gson().fromJson(extraStr, ADMediaBean.class);
        int adPos = SafeInt.parseIntSafe(adData.getAdPos());
        switch (adPos) {
            case 7:
                eventId1 = "7348a86a8dcf461f95bfda43e2e46c09";
                eventId2 = "066738AB89E76BCFF35ACBAB56E1E058";
                eventId3 = "20E2E4CE-B590-8CB5-D873-4615EDD01C41";
                break;
        }

        reportAdEvents(eventId1, eventId2, eventId3, adData);
    }

    /**
     * Installed-stage counterpart. Position 7 sets the ids, and the second matches the type 7 id
     * in handleApkInstalledAction.
     */
    private void reportJsonInstalled(String extraStr) {
        String eventId1 = "";
        String eventId2 = "";
        String eventId3 = "";
        ADMediaBean adData = new Gson().fromJson(extraStr, ADMediaBean.class);
        int adPos = SafeInt.parseIntSafe(adData.getAdPos());
        switch (adPos) {
            case 7:
                eventId1 = "d95ecf79eebf4e07981e7ba1153658bb";
                eventId2 = "918B242C6C63C776936B3C5EB149F675";
                eventId3 = "20952F4C-B769-F5C8-3C0F-2D1FA37DA1E1";
                break;
        }

        reportAdEvents(eventId1, eventId2, eventId3, adData);
    }

    /**
     * Sends up to three events, skipping any id that is empty. The second id carries the app id,
     * the first carries the position, and the third carries blockInfo and position joined by an
     * underscore plus the app key. For example, blockInfo "b" and position "3" give the parameter
     * "b_3".
     */
    private void reportAdEvents(String eventId1, String eventId2, String eventId3, ADMediaBean adData) {
        if (!TextUtils.isEmpty(eventId2)) {
            EventTracker.getInstance().logTriple(eventId2, adData.getBlockInfo(), adData.getAppId());
        }
        if (!TextUtils.isEmpty(eventId1)) {
            EventTracker.getInstance().logTriple(eventId1, adData.getBlockInfo(), adData.getPosition());
        }
        if (!TextUtils.isEmpty(eventId3)) {
            String param = adData.getBlockInfo() + "_" + adData.getPosition();
            EventTracker.getInstance().logEventStat(eventId3, param, adData.getAppKey());
        }
    }

    /**
     * Apk安装的下发路由监听
     */
    private class ApkDownloadListener implements ApkInstallCallback {
        /**
         * Null on the shared instance. createApkListener sets it so the caller's callback runs
         * after tracking.
         */
        ApkInstallCallback nextListener = null;

        public void setNextListener(ApkInstallCallback nextListener) {
            this.nextListener = nextListener;
        }

        /**
         * When the extra info splits into at least two fields and the first is "game_bus", the
         * second field goes to EventTracker and the package name goes to AiolosHelper under the
         * same key. Stage tracking always follows, and forwarding comes last.
         */
        @Override
        public void onInstalled(ApkInstallInfo apkInfo) {
            String[] tmp = AdTimeUtils.splitExtra(apkInfo.getExtraInfo());
            if (tmp.length >= 2 && "game_bus".equals(tmp[0])) {
                EventTracker.getInstance().logKeyValue("2681c322-7648-4990-9e72-2fc14b0e899d", tmp[1]);
                AiolosHelper.getInstance().recordEvent("2681c322-7648-4990-9e72-2fc14b0e899d", apkInfo.getPackageName());
            }

            trackApkInstalled(apkInfo.getExtraInfo());
            if (nextListener != null) {
                nextListener.onInstalled(apkInfo);
            }
        }

        /**
         * Applies the same "game_bus" check as onInstalled but only logs the second field. It then
         * records the install request and forwards.
         */
        @Override
        public void onReady(ApkInstallInfo apkInfo) {
            String[] tmp = AdTimeUtils.splitExtra(apkInfo.getExtraInfo());
            if (tmp.length >= 2 && "game_bus".equals(tmp[0])) {
                EventTracker.getInstance().logKeyValue("fe7c2966-3005-4dd3-931e-760f63f454a6", tmp[1]);
            }
            trackApkInstall(apkInfo.getExtraInfo());

            if (nextListener != null) {
                nextListener.onReady(apkInfo);
            }
        }
    }

    /**
     * 文件下载的监听路由
     */
    private class TaskDownloadListener implements DownloadListener {
        /**
         * Null on the shared instance. When null, onComplete starts the install itself.
         */
        DownloadListener nextListener = null;

        public void setNextListener(DownloadListener nextListener) {
            this.nextListener = nextListener;
        }

        /**
         * Logs, applies the "game_bus" check, records completion, then either hands the task to
         * the caller or installs it. So a download started without a listener always leads to an
         * install tracked by the shared APK listener.
         */
        @Override
        public void onComplete(ApkDownloadInfo task) {
            Logger.logError("downloadComplete" + task.getExtra());

            String[] tmp = AdTimeUtils.splitExtra(task.getExtra());
            if (tmp.length >= 2 && "game_bus".equals(tmp[0])) {
                EventTracker.getInstance().logKeyValue("efd0cebc-78ad-4f87-a232-ac8a3533c142", tmp[1]);
                AiolosHelper.getInstance().recordEvent("efd0cebc-78ad-4f87-a232-ac8a3533c142", task.getFileName());
            }

            trackDownloadComplete(task.getExtra());
            if (nextListener != null) {
                nextListener.onComplete(task);
            } else {
                // The downloaded file name becomes the install path, and the task's extra string
                // is passed as the second argument, so the shared APK listener later reads it back
                // through getExtraInfo.
                ApkInstallInfo apkInfo = new ApkInstallInfo(task.getFileName(), task.getExtra());
                apkInfo.setCallback(getApkListener());
                ApkInstaller.getInstance().installApk(apkInfo);
            }
        }

        /**
         * Applies the "game_bus" check, records the download start through trackApkDownload, and
         * forwards if a caller listener is set.
         */
        @Override
        public void onStart(ApkDownloadInfo task) {
            String[] tmp = AdTimeUtils.splitExtra(task.getExtra());
            if (tmp.length >= 2 && "game_bus".equals(tmp[0])) {
                EventTracker.getInstance().logKeyValue("8160bd0f-20dd-4bc9-a230-c763e85b4f90", tmp[1]);
            }
            trackApkDownload(task.getExtra());
            if (nextListener != null) {
                nextListener.onStart(task);
            }
        }

        /**
         * Records through trackApkDownload and forwards. Unlike onComplete, nothing is done when
         * no caller listener is set.
         */
        @Override
        public void onFailed(ApkDownloadInfo task) {
            trackApkDownload(task.getExtra());
            if (nextListener != null) {
                nextListener.onFailed(task);
            }
        }
    }
}
