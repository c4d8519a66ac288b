/*
 * Loads and maintains the ad list for one ad position. The flow starts at updateJsonInfo: it
 * compares the stored folder and JSON update times, then either downloads and unzips a JSON zip on
 * a new thread or reads the existing unpacked file. Parsed ads are filtered by image, folder,
 * blacklist, install state and time, then ranked under per-position caps. The picks are cached in
 * preferences and handled one at a time, either reusing local files or passing the ad to the
 * subclass's downloadAd. adList, localAdList, adIndex and isLoading are shared across these steps,
 * and init must run before any key or limit is used. On the display side, getAdJsonForDisplay
 * turns the cache into media JSON and tops it up with extra media, while show counts move apps
 * into one of two preference-backed blacklists.
 */
package com.jalnoren.plugin.googlead.cache;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.plugin.googlead.bean.ADJsonBean;
import com.jalnoren.plugin.googlead.bean.BlackAppBean;
import com.jalnoren.plugin.googlead.bean.JsonInfoBean;
import com.jalnoren.plugin.googlead.core.AdDataManager;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.AssetUtil;
import com.jalnoren.util.FileUtils;
import com.jalnoren.util.IoUtil;
import com.jalnoren.util.Logger;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.SafeInt;
import com.jalnoren.util.StringUtil;
import com.jalnoren.util.ZipUtils;
import com.jalnoren.download.ApkInstaller;
import com.jalnoren.download.DownloadInfo;
import com.jalnoren.download.FileDownloadManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply downloadAd and convertToMediaList, and may override hooks such as
 * getExtraMedia, onLocalAdReady and the image getters.
 */
public abstract class AdCacheLoader {
    /**
     * 广告位置
     */
    private int adPosition;
    /**
     * 数据子文件夹
     */
    String dataSubDir;

    /**
     * Shared instance used for the cached ad list and the display JSON; the blacklist and
     * JSON-load paths create a fresh Gson on each call instead.
     */
    private Gson gson = new Gson();
    /**
     * 判断数据是否在处理中
     */
    private boolean isLoading;
    /**
     * 缓存Key
     */
    private String cacheKey;
    /**
     * 黑名单Key
     */
    private String blackListKey;
    /**
     * Preference key for the default-ad blacklist, stored as a JSON array of plain ident strings,
     * unlike blackListKey, which holds BlackAppBean entries carrying update times.
     */
    private String defaultBlackListKey;
    /**
     * Json文件读取到的广告列表
     */
    private List<ADDetailBean> adList;
    /**
     * 本地缓存的广告列表
     */
    private List<ADDetailBean> localAdList;
    /**
     * 相对路径
     */
    private String relativePath;
    /**
     * 文件夹路径
     */
    private String folderPath;
    /**
     * JsonZip名字
     */
    private String jsonZipName;

    /**
     * Json信息
     */
    private JsonInfoBean jsonInfo;
    /**
     * 主要广告数量
     */
    private int primaryCount;
    /**
     * 次要广告数量
     */
    private int secondaryCount;
    /**
     * 最大次要广告数量
     */
    private int maxSecondary;
    /**
     * 最少广告数量,不足时补充其他广告
     */
    protected int minAdCount = 1;
    /**
     * 最大主要广告数量
     */
    private int maxPrimary;
    /**
     * 当前处理的广告下标
     */
    int adIndex;
    /**
     * 数据处理开始时间
     */
    private long processStartTime;
    /**
     * 数据默认
     */
    List<DefaultDataBean> defaultAdList;
    /**
     * logTag
     */
    String logTag;
    /**
     * 检查重复过滤条件
     */
    private List<String> visitedKeys;

    /**
     * JsonInfo传递更新Json
     */
    public void updateJsonInfo(JsonInfoBean jsonInfo) {
        // Paths are built first because handleJsonInfo copies relativePath and folderPath into the
        // JSON info, and the update checks delete or inspect folderPath.
        buildPaths();
        handleJsonInfo(jsonInfo);
    }

    /**
     * ADDetail转化成Media
     */
    protected ADMediaBean convertToMedia(ADDetailBean adDetail) {
        // Straight field copy; the ad's openUrl becomes appLink and its id becomes adID.
        ADMediaBean bean = new ADMediaBean();
        bean.setAdType(adDetail.getAdType());
        bean.setMediaAge(adDetail.getMediaAge());
        bean.setVertiserId(adDetail.getVertiserId());
        bean.setAppKey(adDetail.getAppKey());
        bean.setAppName(adDetail.getAppName());
        bean.setAppLink(adDetail.getOpenUrl());
        bean.setOpenType(adDetail.getOpenType());
        bean.setAdID(adDetail.getId());
        bean.setMediaType(adDetail.getMediaType());
        bean.setUpdateTime(adDetail.getUpdateTime());
        bean.setExposureUrl(adDetail.getExposureUrl());
        bean.setClickUrl(adDetail.getClickUrl());
        bean.setIdent(adDetail.getIdent());
        bean.setShowNum(adDetail.getShowNum());
        bean.setLocalImagePath(adDetail.getLocalImagePath());
        return bean;
    }

    /**
     * DefaultData转Media
     */
    protected ADMediaBean convertDefaultToMedia(DefaultDataBean defaultData) {
        ADMediaBean bean = new ADMediaBean();
        // Default entries carry no ad id, so appKey doubles as the adID, and the ad type is fixed
        // to the string "default".
        bean.setAdID(defaultData.getAppKey());
        bean.setAdType("default");
        bean.setAppKey(defaultData.getAppKey());
        bean.setAppName(defaultData.getAppName());
        bean.setAppLink(defaultData.getOpenUrl());
        bean.setUpdateTime(defaultData.getUpdateTime());
        bean.setIdent(defaultData.getIdent());
        bean.setShowNum(defaultData.getShowNum());
        bean.setLocalImagePath(getDefaultImageUrl(defaultData));
        return bean;
    }

    /**
     * 检查并添加已访问项
     *
     * @param appKey 应用key
     * @return 是否重复
     */
    boolean checkAndAddVisited(String appKey) {
        // Within one display pass this returns false the first time a key is seen and true
        // afterwards; for keys a, b, a the results are false, false, true.
        if (visitedKeys.contains(appKey)) {
            return true;
        }
        visitedKeys.add(appKey);
        return false;
    }

    /**
     * 是否处理完
     */
    protected boolean isAllProcessed() {
        // Because handleAd increments adIndex before handling an ad, this becomes true while the
        // last ad of the list is being handled.
        return adIndex == adList.size();
    }

    /**
     * 初始化Cache
     *
     * @param adPosition 广告位置
     */
    void init(int adPosition) {
        // Each preference key embeds the position; position 4, for example, gives cacheKey
        // "G_selfad_4", blackListKey "g_bl_4" and defaultBlackListKey "g_bl_def_4".
        this.adPosition = adPosition;
        cacheKey = "G_selfad_" + this.adPosition;
        jsonZipName = AdDataManager.getInstance().getJsonZipName(this.adPosition);
        blackListKey = "g_bl_" + adPosition;
        defaultBlackListKey = "g_bl_def_" + adPosition;
        Logger.logErrorWithTag(logTag, "mJsonZipName =" + jsonZipName);
        setupLimits(adPosition);
        Logger.logErrorWithTag(logTag, "初始化数据");
    }

    /**
     * 设置数量限制，不同位置可能不同
     */
    private void setupLimits(int adPosition) {
        // One secondary slot for every position; primary slots are 5 for position 4, 999 for
        // position 19 and 2 otherwise, so isFinished needs 6, 1000 or 3 picks.
        maxSecondary = 1;
        if (4 == adPosition) {
            maxPrimary = 5;
        } else if (19 == adPosition) {
            maxPrimary = 999;
        } else {
            maxPrimary = 2;
        }
    }

    /**
     * 根据文件名路径,生成json本地保存路径
     */
    private void buildPaths() {
        // The trailing "/" lets readJsonFile append jsonZipName + ".json" directly; dataSubDir is
        // concatenated as it stands, so it needs to be set before this runs.
        relativePath = "/v922bbdata/" + dataSubDir + AdDataManager.getInstance().dataFolderName + "/";
        folderPath = AppConfig.Paths.SD_ROOT + relativePath;
        Logger.logErrorWithTag(logTag, "relativePath = " + relativePath);
        Logger.logErrorWithTag(logTag, "folderPath = " + folderPath);
    }

    /**
     * ============加载Json数据==============
     */
    final void loadJsonData() {
        // 标记为加载中,处理完数据在修改为false
        if (isLoading) {
            return;
        }

        // The flag is set before reading so that a second call during processing returns at once;
        // it is cleared on empty input, failed parsing, an empty list or when the last ad is
        // handled.
        isLoading = true;
        String json = readJsonFile();
        Logger.logErrorWithTag(logTag, "json数据: " + json);
        if (TextUtils.isEmpty(json)) {
            isLoading = false;
            return;
        }
        // Used only for the duration log when processNextAd reaches the end of the list.
        processStartTime = System.currentTimeMillis();
        ADJsonBean adJsonBean = null;
        try {
            adJsonBean = new Gson().fromJson(json, ADJsonBean.class);
        } catch (JsonSyntaxException e) {
            // A malformed or partly read file counts as no data, so later loads still run.
            e.printStackTrace();
        }
        // The counters are reset on every load so that pickAds applies the caps afresh; this
        // happens even when parsing failed.
        secondaryCount = 0;
        primaryCount = 0;

        if (adJsonBean != null) {
            processJsonData(adJsonBean);
        } else {
            isLoading = false;
        }
    }

    /**
     * 读取Json数据
     */
    protected String readJsonFile() {
        String jsonData = "";

        // Reads the JSON file named after the zip inside the unpacked folder; a missing file is
        // caught below and yields an empty string.
        String path = folderPath + jsonZipName + ".json";
        FileInputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = new FileInputStream(path);
            isr = new InputStreamReader(fIn, "UTF-8");
            input = new BufferedReader(isr);
            String line = "";
            // Lines are joined without separators; because any exception is swallowed, a partial
            // read returns whatever text was gathered so far.
            while ((line = input.readLine()) != null) {
                jsonData += line;
            }
            Logger.logErrorWithTag(logTag, "fileData = " + jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(isr);
            IoUtil.closeQuietly(fIn);
        }

        return jsonData;
    }

    /**
     * ================下载Json===========================
     */
    private void handleJsonInfo(JsonInfoBean jsonInfo) {
        // 下载数据
        if (jsonInfo != null) {
            // The stored info is modified in place: file gains the URL prefix, and the paths
            // travel with it to downloadJsonZip.
            this.jsonInfo = jsonInfo;
            this.jsonInfo.setFile(AdDataManager.getInstance().jsonUrlPrefix + this.jsonInfo.getFile());
            this.jsonInfo.setRelativePath(relativePath);
            this.jsonInfo.setFolderPath(folderPath);
            Logger.logErrorWithTag(logTag, "downloadUrl = " + this.jsonInfo.getFile());

            // checkJsonUpdate is evaluated first, and each check deletes the folder when it
            // reports a change; if the JSON time differs, the folder check is skipped by
            // short-circuiting.
            if (checkJsonUpdate() || checkFolderUpdate()) {
                Logger.logErrorWithTag(logTag, "更新时间不同");
                downloadJsonZip();
            } else {
                checkExistAndLoad();
                Logger.logErrorWithTag(logTag, "更新时间相同");
            }
        }
    }

    /**
     * 检查Json文件夹是否存在
     */
    public void checkExistAndLoad() {
        // 检测数据
        buildPaths();
        // Loading needs the folder to exist and its timestamp to match the stored one; on a
        // mismatch checkFolderUpdate deletes the folder, so the data waits for a new download.
        boolean exits = FileUtils.isRelativePathExists(relativePath);
        Logger.logErrorWithTag(logTag, "exits =" + exits);
        // 文件夹不存在或已变化时不加载,等待重新下载解压JsonZip
        if (exits && !checkFolderUpdate()) {
            loadJsonData();
        }
    }

    /**
     * 下载JsonZip
     */
    private void downloadJsonZip() {
        final String url = jsonInfo.getFile();
        // With no usable file name the method returns before any download starts.
        String fileNameWithOutSuffix = StringUtil.getFileNameWithoutExtension(jsonInfo.getFile());
        if (TextUtils.isEmpty(fileNameWithOutSuffix)) {
            return;
        }
        jsonInfo.setFileName(fileNameWithOutSuffix);
        final String relativePath = jsonInfo.getRelativePath();
        final String folderPath = jsonInfo.getFolderPath();

        Logger.logErrorWithTag(logTag, "url = " + url);
        Logger.logErrorWithTag(logTag, "fileName = " + fileNameWithOutSuffix);
        Logger.logErrorWithTag(logTag, "relativePath = " + relativePath);

        // The download runs off the calling thread; a completed state continues into
        // unzipJsonDownload and from there into loadJsonData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance()
                        .createInfo(url, null, null, folderPath), new FileDownloadManager.DownloadCallback() {
                    @Override
                    public void onUpdate(DownloadInfo info) {
                        // Only the completed state leads anywhere; a failure is just logged, and
                        // because the folder was already deleted, nothing loads until the next
                        // updateJsonInfo.
                        if (info.state == FileDownloadManager.STATE_COMPLETED) {
                            Logger.logErrorWithTag(logTag, "json zip下载成功文件成功");
                            unzipJsonDownload(info);
                        } else if (info.state == FileDownloadManager.STATE_FAILED) {
                            Logger.logErrorWithTag(logTag, "json zip下载失败");
                        } else if (info.state == FileDownloadManager.STATE_PREPARING) {
                            Logger.logErrorWithTag(logTag, "json zip开始下载");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载完成解压Json
     */
    private void unzipJsonDownload(DownloadInfo info) {
        // info.path is passed without the extension; unzipJsonFile appends ".zip" when unpacking
        // and when deleting.
        unzipJsonFile(info.path, new UnzipCallback() {
            @Override
            public void onUnzipSuccess() {
                Logger.logErrorWithTag(logTag, "json 解压成功");
                //记录Json更新时间
                writeUpdateTime();
                //加载Json数据
                loadJsonData();
            }

            @Override
            public void onUnzipFail() {
                Logger.logErrorWithTag(logTag, "json 解压失败");
            }
        });
    }

    /**
     * 解压Json,接收解压结果的回调
     */
    private void unzipJsonFile(String filePath, UnzipCallback callback) {
        Logger.logErrorWithTag(logTag, "upZip4Json zip 解压 path = " + filePath);
        try {
            // onUnzipSuccess is called inside the try, so an exception thrown during the success
            // path (for example while loading) also reaches onUnzipFail.
            ZipUtils.unzip(filePath + ".zip", jsonInfo.getFolderPath());
            FileUtils.deleteFile(filePath + ".zip");
            callback.onUnzipSuccess();
            Logger.logErrorWithTag(logTag, "json zip 删除");
        } catch (Exception e) {
            callback.onUnzipFail();
            e.printStackTrace();
        }
    }

    /**
     * 把最后获取到的时间存进去,判断是否更新用
     */
    final void writeUpdateTime() {
        // 文件夹更新时间 | Json 更新时间
        String folderTime = "" + new File(folderPath).lastModified() / 1000;
        PrefsUtil.putString(jsonZipName, folderTime + "|" + jsonInfo.getUpdatetime());
    }

    /**
     * 处理Json数据
     */
    private void processJsonData(ADJsonBean adJsonBean) {
        Logger.logErrorWithTag(logTag, "开始处理数据");
        // adList is the parsed list itself, and the filters below shrink it in place.
        adList = adJsonBean.getCommon();

        // Order matters: images are filtered first, then refreshBlackList may clear or prune the
        // stored blacklist against the remaining ads, and only then are blacklisted ads removed
        // using the refreshed list.
        removeEmptyImageAds(adList);
        refreshBlackList();
        removeBlacklistedAds(adList);

        selectAds();
    }

    private void removeEmptyImageAds(List<ADDetailBean> list) {
        if (list != null && list.size() > 0) {
            Iterator<ADDetailBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                ADDetailBean adDetail = iterator.next();
                // An ad is dropped when it has no image, or when its ident-derived folder would
                // resolve outside the ad resource folder (for example an ident containing "../").
                if (TextUtils.isEmpty(adDetail.getImage())
                        || !isInsideAdFolder(AppConfig.Paths.SD_ROOT + "/v922bbzmt/" + dataSubDir + adDetail.getIdent())) {
                    iterator.remove();
                }
            }
        }
    }

    private void selectAds() {
        // json没有数据说明此位置没有广告需要展示
        if (adList == null || adList.size() == 0) {
            // With nothing left, the cached list is removed, so getCachedMediaList finds no cache
            // for this position.
            isLoading = false;
            PrefsUtil.remove(cacheKey);
            return;
        }
        // 数据优先级处理
        adList = pickAds(adList);
        processAds();

    }

    /**
     * 移除黑名单中的广告
     */
    private void removeBlacklistedAds(List<ADDetailBean> adList) {
        // The blacklist is read once from preferences; each entry removes every ad with the same
        // ident.
        List<BlackAppBean> blackList = getBlackList();
        if (blackList != null && blackList.size() > 0) {
            for (BlackAppBean blackApp : blackList) {
                if (adList != null && adList.size() > 0) {
                    Iterator<ADDetailBean> iterator = adList.iterator();
                    while (iterator.hasNext()) {
                        ADDetailBean item = iterator.next();
                        if (TextUtils.equals(item.getIdent(), blackApp.getIdent())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理广告数据,优先级,下载数量限制
     */
    private List<ADDetailBean> pickAds(List<ADDetailBean> adList) {
        // processedKeys is local to one call and stops two ads with the same appKey from both
        // being picked.
        List<ADDetailBean> resultList = new ArrayList<>();
        List<String> processedKeys = new ArrayList<>();

        if (adList == null || adList.size() == 0) {
            return resultList;
        }

        for (ADDetailBean adDetail : adList) {
            // 判断优先级
            if (primaryCount < maxPrimary && isInValidTime(adDetail) && !isAppInstalled(adDetail.getAppKey())
                    && !processedKeys.contains(adDetail.getAppKey())) {
                resultList.add(primaryCount, adDetail);
                primaryCount++;
                processedKeys.add(adDetail.getAppKey());
            } else if (secondaryCount < maxSecondary && isStarted(adDetail) && !isAppInstalled(adDetail.getAppKey())
                    && !processedKeys.contains(adDetail.getAppKey())) {
                secondaryCount++;
                resultList.add(adDetail);
                processedKeys.add(adDetail.getAppKey());
            }
        }
        return resultList;
    }


    /**
     * ============处理黑名单数据==============
     */
    protected void refreshBlackList() {
        // Empty idents are skipped, and the next loop removes duplicates.
        List<BlackAppBean> blackList = getBlackList();
        List<String> identList = new ArrayList<>();
        if (blackList == null || blackList.size() == 0) {
            return;
        }
        for (BlackAppBean blackAppBean : blackList) {
            String ident = blackAppBean.getIdent();
            if (!TextUtils.isEmpty(ident)) {
                identList.add(ident);
            }
        }
        // 去除重复的ident
        List<String> uniqueList = new ArrayList<>();
        for (String ident : identList) {
            if (Collections.frequency(uniqueList, ident) < 1) {
                uniqueList.add(ident);
            }
        }

        // With an empty or missing adList the loop does not run and the flag stays true, so the
        // blacklist is cleared.
        boolean isBlackListAllInAdList = true;
        // The flag stays true when every ad that is uninstalled and in its time range is already
        // blacklisted; for blacklist {A} and ads [A, B installed], nothing is showable, so the
        // blacklist is cleared.
        for (ADDetailBean adDetail : adList == null ? Collections.<ADDetailBean>emptyList() : adList) {
            if (!uniqueList.contains(adDetail.getIdent())
                    && !isAppInstalled(adDetail.getAppKey()) && isInValidTime(adDetail)) {
                isBlackListAllInAdList = false;
                break;
            }
        }
        if (isBlackListAllInAdList) {
            resetRotation();
        } else {
            // 更新黑名单,如果Json数据中更新时间改变,则从黑名单中移除
            filterAndSaveBlackList(blackList);
        }
    }

    /**
     * 更新黑名单
     */
    private void filterAndSaveBlackList(List<BlackAppBean> blackList) {
        // refreshBlackList only calls this with a non-empty list; entries for idents absent from
        // adList are kept.
        if (blackList.size() == 0) {
            return;
        }
        if (isListNotEmpty(adList)) {
            blackList = removeUpdatedBlack(blackList, adList);
        }
        saveBlackList(blackList);
    }

    private List<BlackAppBean> removeUpdatedBlack(List<BlackAppBean> blackList, List<ADDetailBean> adList) {
        for (ADDetailBean adDetail : adList) {
            Iterator<BlackAppBean> iterator = blackList.iterator();
            while (iterator.hasNext()) {
                BlackAppBean blackApp = iterator.next();
                if (TextUtils.equals(blackApp.getIdent(), adDetail.getIdent())) {
                    // A blacklisted entry (X, "t1") is removed when ad X now has update time "t2",
                    // so the changed ad can be shown again.
                    if (!TextUtils.equals(blackApp.getUpdateTime(), adDetail.getUpdateTime())) {
                        iterator.remove();
                    }
                }
            }
        }
        return blackList;
    }

    /**
     * 保存黑名单
     */
    private void saveBlackList(List<BlackAppBean> blackList) {
        // An empty result removes the key rather than storing "[]", so an empty preference string
        // keeps meaning "no blacklist".
        if (blackList != null && blackList.size() != 0) {
            String json = new Gson().toJson(blackList);
            saveToPrefs(blackListKey, json);
        } else {
            clearPref(blackListKey);
        }
    }

    private void saveToPrefs(String key, String value) {
        PrefsUtil.putString(key, value);
    }

    /**
     * 重置
     */
    private void resetRotation() {
        // Only the list is cleared; the "_create" key is left, so saveBlackListCreateTime keeps
        // the earliest creation time.
        Logger.logErrorWithTag(logTag, "轮转时长");
        clearPref(blackListKey);
    }

    /**
     * 清除首选项
     */
    private void clearPref(String key) {
        PrefsUtil.remove(key);
    }

    /**
     * 获取黑名单
     */
    private List<BlackAppBean> getBlackList() {
        String blackString = readBlackListString();
        if (TextUtils.isEmpty(blackString)) {
            return null;
        }
        // An empty parsed list is reported as null, just like a missing string, so callers test a
        // single case.
        List<BlackAppBean> blackList =
                new Gson().fromJson(blackString, new TypeToken<List<BlackAppBean>>() {
                }.getType());
        if (blackList == null || blackList.size() <= 0) {
            return null;
        }
        return blackList;
    }

    /**
     * 读取黑名单字符串
     */
    private String readBlackListString() {
        return PrefsUtil.getString(blackListKey, "");
    }

    /**
     * 判断应用是否已安装
     */
    private boolean isAppInstalled(String appKey) {
        // Returns false when the installed-package list is empty or the key is empty; otherwise it
        // checks membership.
        if (ApkInstaller.getInstance().getInstalledPackages().size() > 0 && !TextUtils.isEmpty(appKey)) {
            return ApkInstaller.getInstance().getInstalledPackages().contains(appKey);
        } else {
            return false;
        }
    }

    /**
     * 是否在黑名单列表中:通过Ident判断
     */
    boolean isInBlackList(ADDetailBean adDetail) {
        // Matches by ident only; update times are ignored here.
        String ident = adDetail.getIdent();
        List<BlackAppBean> blackList = getBlackList();
        if (blackList != null && blackList.size() > 0) {
            for (BlackAppBean blackApp : blackList) {
                if (TextUtils.equals(ident, blackApp.getIdent())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * ============更新展示次数==============
     */
    public void updateShowCount(String key, String updateTime, String showNumString) {
        String showCount = getShowCount(key);
        // The key's third "_" segment is used as the blacklist ident; "selfad_4_abc" gives "abc",
        // the same format that addToBlackList rebuilds to clear the counter.
        String appKey = key.split("_")[2];
        int showNum = SafeInt.parseIntSafe(showNumString);
        int count = SafeInt.parseIntSafe(showCount);
        int curCount = count + 1;

        Logger.logErrorWithTag(logTag, "key = " + key);
        Logger.logErrorWithTag(logTag, "updateTime = " + updateTime);
        Logger.logErrorWithTag(logTag, "showNumStr = " + showNumString);
        Logger.logErrorWithTag(logTag, "curNum = " + curCount);

        // With showNum "3", a stored count "2" makes the current count 3, so the app is
        // blacklisted and its counter cleared; a stored "1" just saves "2". An update time of "-1"
        // sends the app to the default blacklist.
        if (curCount >= showNum) {
            if ("-1".equals(updateTime)) {
                addDefaultBlackList(appKey);
            } else {
                addToBlackList(appKey, updateTime);
            }
        } else {
            saveToPrefs(key, curCount + "");
        }
    }

    /**
     * 获取展示数
     */
    public String getShowCount(String adKey) {
        // A missing count reads as "0", so the first show stores "1".
        String showCount = PrefsUtil.getString(adKey, "");
        if (TextUtils.isEmpty(showCount)) {
            return "0";
        } else {
            return showCount;
        }
    }

    /**
     * 添加到黑名单
     */
    private void addToBlackList(String appKey, String updateTime) {
        // The counter key is removed after blacklisting, so if the app later leaves the blacklist,
        // its count restarts from zero.
        String key = "selfad_" + adPosition + "_" + appKey;
        Logger.logErrorWithTag(logTag, "addBlackList appkey =" + appKey);
        List<BlackAppBean> blackList;
        // Creating the first entry also records the creation time; later entries are appended only
        // when the list does not already contain an equal entry.
        if (TextUtils.isEmpty(readBlackListString())) {
            blackList = new ArrayList<>();
            BlackAppBean newBlackItem = new BlackAppBean(appKey, updateTime);
            blackList.add(newBlackItem);
            saveBlackListCreateTime();
            Logger.logErrorWithTag(logTag, "blackList create");
        } else {
            blackList = getBlackList();
            if (blackList != null && blackList.size() > 0) {
                BlackAppBean newBlackItem = new BlackAppBean(appKey, updateTime);
                if (!blackList.contains(newBlackItem)) {
                    blackList.add(newBlackItem);
                }
            }
        }
        clearPref(key);
        saveBlackList(blackList);
    }

    /**
     * 储存黑名单创建时间
     */
    private void saveBlackListCreateTime() {
        // Seconds since the epoch, written only while no creation time is stored.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String timeKey = blackListKey + "_create";
        if (TextUtils.isEmpty(getBlackListCreateTime())) {
            saveToPrefs(timeKey, timeStamp);
        }
    }

    /**
     * 黑名单创建时间
     */
    private String getBlackListCreateTime() {
        String timeKey = blackListKey + "_create";
        return PrefsUtil.getString(timeKey, "");
    }

    /**
     * 需要广告全部获取完成
     */
    public boolean isFinished() {
        // True only when both caps are met exactly, for example 5 primary plus 1 secondary for
        // position 4.
        int max = maxPrimary + maxSecondary;
        return primaryCount + secondaryCount == max;
    }

    // ============== 处理广告数据==============

    /**
     * 处理广告
     */
    protected void processAds() {
        // The previous cache is read before saveAdListIfSelfAd overwrites it; reading it
        // afterwards would lose the old entries that deleteAds must remove.
        localAdList = parseAdList(cacheKey);
        // adList-新广告,localADList-本地已存在的
        if (adList.size() == 0) {
            isLoading = false;
            deleteAds(localAdList);
        } else {
            // 保存广告列表
            saveAdListIfSelfAd("selfad");
            // 逐个处理图片并下载
            adIndex = 0;
            // Starts the chain: reused ads continue directly through handleAd, and downloaded ones
            // continue through onAdFinished.
            processNextAd();
        }
    }

    /**
     * 获取本地缓存广告数据
     */
    protected List<ADDetailBean> parseAdList(String cacheKey) {
        String json = PrefsUtil.getString(cacheKey, "");
        return parseAdDetailList(json);
    }

    /**
     * 处理下一个广告资源:递归
     */
    private void processNextAd() {
        //adList是从json中读取的广告，adIndex指adList中当前已经处理的广告
        if (adList.size() != adIndex) {
            // 处理当前广告
            ADDetailBean adDetail = adList.get(adIndex);
            handleAd(adDetail);
        } else {
            long processStopTime = System.currentTimeMillis();

            Logger.logErrorWithTag(logTag,
                    "数据处理结束，开始时间：" + processStartTime + ",结束时间：" + processStopTime + ",总费时：" + (processStopTime - processStartTime));

            //删除本地多余的广告
            deleteAds(localAdList);

            // 处理完成时清空列表
            clearListsIfSelfAd("selfad");
        }
    }

    /**
     * 单个广告处理完成
     */
    protected void onAdFinished(ADDetailBean adDetail) {
        //判断是否处理完毕,否则处理下一个
        if (isAllProcessed()) {
            //标记全部加载完成
            isLoading = false;
        }
        // Only the "selfad" type advances the chain; any other type stops processing at this ad.
        switch (adDetail.getAdType()) {
            case "selfad":
                // 处理下一个广告
                processNextAd();
                break;
        }
    }

    /**
     * 处理完成后清空列表
     */
    private void clearListsIfSelfAd(String adType) {
        // Same type switch as saveAdListIfSelfAd; other types leave both lists untouched.
        switch (adType) {
            case "selfad":
                clearLists(adList, localAdList);
                break;
        }
    }

    /**
     * 清除广告列表
     */
    private void clearLists(List<ADDetailBean> adList, List<ADDetailBean> localAdList) {
        if (adList != null) {
            adList.clear();
        }
        if (localAdList != null) {
            localAdList.clear();
        }
    }

    /**
     * 处理单个广告:本地已存在则直接使用,否则下载
     */
    private void handleAd(ADDetailBean adDetail) {
        //从本地的数据缓存中获取对应的广告对象，后续下载完成，需要根据数据是否和本地的广告对象一致来决定本地是否删除
        ADDetailBean localAd = findLocalAd(adDetail, localAdList);
        // Incremented before branching, so adIndex - 1 is the current ad's position in both
        // branches.
        adIndex++;
        // Reuse needs a cached entry with the same ident and update time, plus an existing folder;
        // adDetail's relativePath was filled by serializeAdList during saveAdList, which runs
        // before processing starts.
        if (localAd != null && isLocalFileExists(adDetail)) {
            Logger.logErrorWithTag(logTag, "本地已存在无需下载->" + adDetail.getAppName());
            //列表中移除
            localAdList.remove(localAd);
            adList.remove(adIndex - 1);
            // The fresh entry is replaced by the cached one, which already carries its local
            // paths.
            adList.add(adIndex - 1, localAd);
            //标记最后一个结束
            if (isAllProcessed()) {
                isLoading = false;
            }
            onLocalAdReady(adDetail);
            // Reused ads recurse synchronously, so a run of cached ads adds stack frames for each
            // ad until one needs a download.
            processNextAd();
        } else {
            //下载广告
            downloadAd(adDetail);
        }
    }

    /**
     * 本地缓存是否有当前对象广告
     */
    protected ADDetailBean findLocalAd(ADDetailBean adDetail, List<ADDetailBean> localAdList) {
        ADDetailBean localAd = null;
        if (localAdList != null) {
            ADDetailBean tempAd;
            // If several entries share the ident, the last match decides the result, and only that
            // one entry is removed.
            int removeIndex = -1;
            for (int i = 0; i < localAdList.size(); i++) {
                tempAd = localAdList.get(i);
                if (TextUtils.equals(tempAd.getIdent(), adDetail.getIdent())) {
                    //防止更新时间出现不一致
                    if (TextUtils.equals(tempAd.getUpdateTime(), adDetail.getUpdateTime())) {
                        localAd = tempAd;
                        removeIndex = i;
                    } else {
                        Logger.logErrorWithTag(logTag, "本地存在相同id的资源,但是更新时间不一样->" + adDetail.getAppName());
                        removeIndex = i;
                    }
                }
            }
            if (removeIndex != -1) {
                localAdList.remove(removeIndex);
            }
        }
        return localAd;
    }

    /**
     * 本地文件是否存在
     */
    protected boolean isLocalFileExists(ADDetailBean adDetail) {
        // The relative path is checked with a trailing "/" appended.
        return FileUtils.isRelativePathExists(adDetail.getRelativePath() + "/");
    }

    /**
     * Hook called for each reused ad; it does nothing unless overridden.
     */
    protected void onLocalAdReady(ADDetailBean adDetail) {

    }

    /**
     * Processing continues only if the implementation leads to onAdFinished for this ad, since
     * that is the only other path into processNextAd.
     */
    protected abstract void downloadAd(ADDetailBean bean);

    /**
     * 是否在有效时间
     */
    protected boolean isInValidTime(ADDetailBean adDetail) {
        // Primary eligibility: the current time must lie between the start and end times.
        return AdTimeUtils.isInTimeRange(adDetail.getStartTime(), adDetail.getEndTime());
    }

    /**
     * 检测数据是否已开始
     */
    protected boolean isStarted(ADDetailBean adDetail) {
        // Secondary eligibility: only the start time is checked, so expired ads can still qualify.
        return AdTimeUtils.isAfterStart(adDetail.getStartTime());
    }

    /**
     * 文件夹更新判断
     */
    private boolean checkFolderUpdate() {
        // An empty stored value means nothing was recorded, so the folder is deleted and a change
        // is reported.
        String updateTimeString = PrefsUtil.getString(jsonZipName, "");
        if (TextUtils.isEmpty(updateTimeString)) {
            FileUtils.deleteDirectory(folderPath);
            return true;
        }
        String lastFolderTime = "";
        String[] times = updateTimeString.split("\\|");
        // A value with fewer than two parts leaves the time empty, and the comparison below then
        // reports a change.
        if (times.length > 1) {
            lastFolderTime = times[0];
        }
        // A missing folder has lastModified 0, giving "0", which differs from any recorded time,
        // so a change is reported.
        String currentFolderTime = (new File(folderPath).lastModified() / 1000) + "";

        Logger.logErrorWithTag(logTag, "当前文件夹时间 = " + currentFolderTime);
        Logger.logErrorWithTag(logTag, "本地文件夹时间 = " + lastFolderTime);
        if (!TextUtils.equals(currentFolderTime, lastFolderTime)) {
            FileUtils.deleteDirectory(folderPath);
            return true;
        }
        return false;
    }

    /**
     * Json更新判断
     */
    private boolean checkJsonUpdate() {
        // 判断保存的更新时间是否与上一次获取到的相同，如果不相同表示数据需要重新进行解压
        String updateTimeString = PrefsUtil.getString(jsonZipName, "");
        if (TextUtils.isEmpty(updateTimeString)) {
            FileUtils.deleteDirectory(folderPath);
            return true;
        }
        String lastTime = "";
        String[] times = updateTimeString.split("\\|");
        if (times.length > 1) {
            lastTime = times[1];
        }
        // Compared with the second part of the stored value, which writeUpdateTime fills from this
        // same field after a successful unzip.
        String updateTime = jsonInfo.getUpdatetime();
        Logger.logErrorWithTag(logTag, "文件更新时间 = " + updateTime);
        Logger.logErrorWithTag(logTag, "本地文件更新时间 = " + lastTime);
        if (!TextUtils.equals(updateTime, lastTime)) {
            FileUtils.deleteDirectory(folderPath);
            return true;
        }
        return false;
    }

    /**
     * 删除本地广告文件
     */
    protected void deleteLocalAd(ADDetailBean bean) {
        Logger.logErrorWithTag(logTag, "删除本地数据,File:" + bean.getIdent() + "->" + bean.getAppName());
        // The folder is deleted only when it is set and lies inside the ad resource folder; the
        // position-prefixed time key and appKey key are then removed.
        if (!TextUtils.isEmpty(bean.getFolderPath()) && isInsideAdFolder(bean.getFolderPath())) {
            FileUtils.deleteDirectory(bean.getFolderPath());
        }
        String timeKey = adPosition + "_" + bean.getAdType() + "_" + bean.getIdent();
        PrefsUtil.remove(timeKey);
        if (!TextUtils.isEmpty(bean.getAppKey())) {
            PrefsUtil.remove(adPosition + "_" + bean.getAppKey());
        }
    }

    protected void deleteAds(List<ADDetailBean> localAdList) {
        if (localAdList != null) {
            for (ADDetailBean item : localAdList) {
                deleteLocalAd(item);
            }
        }
    }

    /**
     * Only the "selfad" type is saved to cacheKey.
     */
    protected void saveAdListIfSelfAd(String adType) {
        switch (adType) {
            case "selfad":
                //保存到本地缓存
                saveAdList(adList, cacheKey);
        }
    }

    /**
     * AdList缓存
     */
    public void saveAdList(List<ADDetailBean> adList, String cacheKey) {
        // An empty list is not saved, so the previous cache stays in place.
        if (adList.size() == 0) {
            return;
        }
        // serializeAdList fills local paths on each bean in place, a side effect that later reuse
        // checks in handleAd rely on.
        String json = serializeAdList(adList);
        boolean adListChanged = isAdListChanged(cacheKey, json);
        if (!adListChanged) {
            return;
        }
        Logger.logErrorWithTag(logTag, "本地保存数据：" + json);
        PrefsUtil.putString(cacheKey, json);
    }

    /**
     * 判断是否变化了
     */
    protected boolean isAdListChanged(String cacheKey, String json) {
        String spJson = PrefsUtil.getString(cacheKey, "");
        // 发生变化了
        return !TextUtils.equals(spJson, json);
    }

    // ============== 下载图片==============

    /**
     * 下载图片
     */
    protected void downloadImage(final ADDetailBean adDetail, final String fileName,
            final DownloadCallback callback) {
        // The URL is the prefix plus getImageUrl; the download runs on a new thread, and
        // exceptions there are only printed.
        final String url = AdDataManager.imageUrlPrefix + getImageUrl(adDetail);
        Logger.logErrorWithTag(logTag, "url ->" + url);
        Logger.logErrorWithTag(logTag, "开始下载图片->" + adDetail.getAppName() + "-> Path:" + adDetail.getFolderPath());
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadAndNotify(adDetail, url, fileName, adDetail.getFolderPath(), callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片的名称
     */
    String getImageUrl(ADDetailBean adDetail) {
        // Overridable; fillLocalPaths derives the local file name from the same value, so the
        // download and the stored path agree.
        return adDetail.getImage();
    }

    /**
     * 获取多个广告的json
     */
    public String getAdJsonForDisplay() {
        //每次重新获取清空一下
        visitedKeys = new ArrayList<>();

        List<ADMediaBean> finalList = new ArrayList<>();
        List<ADMediaBean> localAdList = getCachedMediaList();
        if (localAdList != null) {
            finalList.addAll(localAdList);
        }

        // Top-up: extras whose appKey matches a cached item are skipped, and adding stops once
        // minAdCount is reached. With minAdCount 1 and an empty cache, only the first extra is
        // added; with no cache at all, every extra is added without limit.
        if (finalList.size() < minAdCount) {
            List<ADMediaBean> defaultList = getExtraMedia();
            if (localAdList != null) {
                if (defaultList != null) {
                    for (ADMediaBean defaultBean : defaultList) {
                        boolean isContains = false;
                        for (ADMediaBean adBean : localAdList) {
                            if (TextUtils.equals(defaultBean.getAppKey(), adBean.getAppKey())) {
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            finalList.add(defaultBean);
                        }
                        if (finalList.size() >= minAdCount) {
                            break;
                        }
                    }
                }
            } else if (defaultList != null) {
                finalList.addAll(defaultList);
            }

        }
        // Serialized as a JSON array, giving "[]" when nothing was found.
        String json = gson.toJson(finalList);
        Logger.logErrorWithTag(logTag, "获取的数据是" + json);
        return json;
    }

    /**
     * 获取缓存的Media数据
     */
    public List<ADMediaBean> getCachedMediaList() {
        String json = PrefsUtil.getString(cacheKey, "");
        List<ADDetailBean> list = parseAdDetailList(json);
        if (list != null) {
            return convertToMediaList(list);
        }
        return null;
    }

    /**
     * 转化Media数据
     */
    protected abstract List<ADMediaBean> convertToMediaList(List<ADDetailBean> localAdList);

    /**
     * 获取额外的类型广告
     */
    protected List<ADMediaBean> getExtraMedia() {
        // Returns null by default, so there is no top-up unless a subclass overrides this.
        return null;
    }

    /**
     * 下载并返回
     */
    protected void downloadAndNotify(final ADDetailBean adDetail, final String url,
            final String fileName, String path, final DownloadCallback callback) {
        // 记录开始时间
        AdTimeUtils.recordDownloadStart(adPosition);
        callback.onStart(adDetail);
        FileDownloadManager.getInstance()
                .startThreadDownload(FileDownloadManager.getInstance().createInfo(url, null, fileName, path),
                        new FileDownloadManager.DownloadCallback() {
                            @Override
                            public void onUpdate(DownloadInfo info) {
                                if (info.state == FileDownloadManager.STATE_COMPLETED) {
                                    // 记录结束时间
                                    AdTimeUtils.recordDownloadEnd(adPosition);
                                    try {
                                        Logger.logErrorWithTag(logTag,
                                                "资源下载完成:" + adDetail.getIdent() + "->" + adDetail.getAppName());

                                        callback.onSuccess(adDetail, info);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (info.state == FileDownloadManager.STATE_FAILED) {
                                    Logger.logErrorWithTag(logTag,
                                            "资源下载失败:" + adDetail.getIdent() + "->" + adDetail.getAppName());
                                    callback.onFail(adDetail, info);
                                    // 错误时记录失败信息
                                    AdTimeUtils.recordDownloadError(adPosition, info.errorCode + "");
                                }
                            }
                        });
    }

    /**
     * ============默认数据处理==============
     * 如果广告数据不足，会从默认广告数据中显示
     */
    protected List<ADMediaBean> getDefaultAdList() {
        //读取本地存储的默认应用数据,不为空就取值
        if (defaultAdList != null && defaultAdList.size() > 0) {
            // Runs first, so a blacklist that excludes every default is cleared before the filter
            // below reads it.
            processDefaultBlackList();
            List<ADMediaBean> validList = new ArrayList<>();
            String imagePath = "";
            DefaultDataBean itemBean;
            for (int i = 0; i < defaultAdList.size(); i++) {
                itemBean = defaultAdList.get(i);
                imagePath = getDefaultImage(itemBean);
                // The asset prefix is added if missing, so "a.png" becomes
                // "res/img/xx/g/recommend/a.png"; setDefaultImage writes the prefixed path back
                // for getDefaultImageUrl to read.
                if (!imagePath.startsWith("res/img/xx/g/recommend/")) {
                    imagePath = "res/img/xx/g/recommend/" + imagePath;
                }
                //图片在本地存在才能显示
                if (AssetUtil.exists(App.getInstance(), imagePath)
                        && !isAppInstalled(itemBean.getAppKey())
                        && !isDefaultInBlackList(itemBean)
                        && !checkAndAddVisited(itemBean.getAppKey())) {
                    setDefaultImage(itemBean, imagePath);
                    validList.add(convertDefaultToMedia(itemBean));
                }
            }
            // An empty result is returned as null rather than as an empty list.
            if (validList.size() > 0) {
                return validList;
            }
        }
        LogProxy.logInfo(logTag + "getDefault = null");
        return null;
    }

    protected void setDefaultImage(DefaultDataBean itemBean, String imagePath) {
        itemBean.setImage(imagePath);
    }

    protected String getDefaultImage(DefaultDataBean itemBean) {
        return itemBean.getImage();
    }

    /**
     * 处理黑名单（Default）
     * 如果默认数据中的ident全部在黑名单中（或正在下载、为当前应用），则清除黑名单内容
     */
    private void processDefaultBlackList() {
        List<String> blackList = readDefaultBlackList();
        List<String> identList = new ArrayList<>();
        if (blackList == null || blackList.size() == 0) {
            return;
        }
        for (String blackIdent : blackList) {
            if (!TextUtils.isEmpty(blackIdent)) {
                identList.add(blackIdent);
            }
        }
        // 去除重复的ident
        List<String> uniqueList = new ArrayList<>();
        for (String ident : identList) {
            if (Collections.frequency(uniqueList, ident) < 1) {
                uniqueList.add(ident);
            }
        }

        // Besides blacklisted and installed apps, the running app's own package also counts as
        // excluded; if every default is excluded, the default blacklist is cleared.
        boolean isBlackListAllInAdList = true;
        for (DefaultDataBean adDetail : defaultAdList) {
            if (!containsIdent(uniqueList, adDetail.getIdent())
                    && !isAppInstalled(adDetail.getAppKey())
                    && !App.getInstance().packageName.equals(adDetail.getAppKey())) {
                isBlackListAllInAdList = false;
                break;
            }
        }
        if (isBlackListAllInAdList) {
            clearDefaultBlackList();
        }
    }

    /**
     * 列表中是否有指定ident
     */
    private boolean containsIdent(List<String> identList, String ident) {
        // Compares with TextUtils.equals, so a null ident matches only a null entry.
        if (identList != null && identList.size() > 0) {
            for (String blackIdent : identList) {
                if (TextUtils.equals(blackIdent, ident)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取黑名单
     */
    private List<String> readDefaultBlackList() {
        String blackString = readPref(defaultBlackListKey);
        if (TextUtils.isEmpty(blackString)) {
            return null;
        }
        // The stored value is a JSON array of ident strings; an empty result is reported as null.
        List<String> blackList = new Gson()
                .fromJson(blackString, new TypeToken<List<String>>() {
                }.getType());
        if (blackList == null || blackList.size() <= 0) {
            return null;
        }
        return blackList;
    }

    /**
     * 读取首选项
     */
    private String readPref(String key) {
        return PrefsUtil.getString(key, "");
    }

    /**
     * 清除默认黑名单
     */
    private void clearDefaultBlackList() {
        clearPref(defaultBlackListKey);
    }

    /**
     * 是否在黑名单中（default）
     */
    private boolean isDefaultInBlackList(DefaultDataBean defaultData) {
        String ident = defaultData.getIdent();
        List<String> blackList = readDefaultBlackList();
        if (blackList != null && blackList.size() > 0) {
            for (String blackIdent : blackList) {
                if (TextUtils.equals(ident, blackIdent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加默认黑名单
     */
    private void addDefaultBlackList(String ident) {
        // Uses the same counter-key format as addToBlackList; the default list records no creation
        // time.
        String key = "selfad_" + adPosition + "_" + ident;
        Logger.logErrorWithTag(logTag, "addDefBList ident =" + ident);
        List<String> blackList;
        // If the stored string is non-empty but parses to nothing, blackList is null and
        // saveDefaultBlackList removes the key.
        if (TextUtils.isEmpty(readPref(defaultBlackListKey))) {
            blackList = new ArrayList<>();
            blackList.add(ident);
            Logger.logErrorWithTag(logTag, "DefBList create");
        } else {
            blackList = readDefaultBlackList();
            if (blackList != null && blackList.size() > 0) {
                if (!blackList.contains(ident)) {
                    blackList.add(ident);
                }
            }
        }
        clearPref(key);
        saveDefaultBlackList(blackList);
    }

    /**
     * 保存列表数据（default）
     */
    private void saveDefaultBlackList(List<String> blackList) {
        // An empty or null list removes the key, so an empty string keeps meaning "no list".
        if (blackList == null || blackList.size() == 0) {
            clearPref(defaultBlackListKey);
            return;
        }
        String json = new Gson().toJson(blackList);
        saveToPrefs(defaultBlackListKey, json);
    }

    /**
     * 默认图片
     */
    protected String getDefaultImageUrl(DefaultDataBean defaultAd) {
        return defaultAd.getImage();
    }


    // ============== 其他小方法 ==============
    /**
     * 回调接口
     */
    protected abstract class DownloadCallback {

        /**
         * downloadAndNotify calls this just before the download starts, onSuccess on completion
         * and onFail on failure.
         */
        public abstract void onStart(ADDetailBean adDetail);

        public abstract void onSuccess(ADDetailBean adDetail, DownloadInfo downloadInfo);

        public abstract void onFail(ADDetailBean adDetail, DownloadInfo downloadInfo);
    }

    /**
     * 解析为实体类
     */
    protected List<ADDetailBean> parseAdDetailList(String json) {
        // Gson returns null for an empty string, so a missing cache yields null, which
        // findLocalAd, deleteAds and getCachedMediaList all check for.
        return gson.fromJson(json, new TypeToken<List<ADDetailBean>>() {
        }.getType());
    }

    /**
     * 转化为Json
     */
    protected String serializeAdList(List<ADDetailBean> adDetailList) {
        // Mutates each bean in place before serializing, so the cached JSON carries the local
        // paths.
        for (ADDetailBean localAdDetail : adDetailList) {
            fillLocalPaths(localAdDetail);
        }
        return gson.toJson(adDetailList);
    }

    /**
     * 处理Path
     */
    protected void fillLocalPaths(ADDetailBean localAdDetail) {
        // Paths derive from the ident: ident "abc" gives "/v922bbzmt/" + dataSubDir + "abc" under
        // SD_ROOT, and the image file sits inside that folder under the name taken from the image
        // URL.
        localAdDetail.setRelativePath("/v922bbzmt/" + dataSubDir + localAdDetail.getIdent());
        localAdDetail.setFolderPath(AppConfig.Paths.SD_ROOT + localAdDetail.getRelativePath());
        localAdDetail.setFileName(StringUtil.getFileName(getImageUrl(localAdDetail)));
        localAdDetail.setLocalImagePath(localAdDetail.getFolderPath() + "/" + localAdDetail.getFileName());
    }

    /**
     * 路径是否位于广告资源文件夹内
     */
    private boolean isInsideAdFolder(String path) {
        try {
            // Canonical paths resolve ".." and links; appending the separator requires the target
            // to sit strictly below the base, so the base itself is rejected, and any IOException
            // also counts as outside.
            String base = new File(AppConfig.Paths.SD_ROOT + "/v922bbzmt/" + dataSubDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 列表是否有数据
     */
    private boolean isListNotEmpty(List<ADDetailBean> list) {
        return !(list == null || list.isEmpty());
    }

    /**
     * 解压回调
     */
    public abstract class UnzipCallback {
        /**
         * unzipJsonFile calls onUnzipSuccess after unpacking and deleting the zip, and onUnzipFail
         * when an exception occurs.
         */
        public abstract void onUnzipSuccess();

        public abstract void onUnzipFail();
    }

    /**
     * 是否有PNG图片
     */
    boolean hasLocalPng(ADDetailBean adDetail) {
        // All three conditions must hold: a non-empty path, a lowercase ".png" ending and an
        // existing file.
        return !TextUtils.isEmpty(adDetail.getLocalImagePath())
                && adDetail.getLocalImagePath().endsWith(".png")
                && FileUtils.exists(adDetail.getLocalImagePath());
    }
}
