/*
 * Offline self-ad plugin. Most calls forward to AdDataManager's per-position loaders, looked up
 * either by ad type or by the position parsed from a show-count key. When no loader exists, the
 * calls fall back to an empty string, "0" or no action. Default data comes from SelfAdManager and
 * the exit fallback from ShutdownProxy; the web view and parent-center calls are empty.
 */
package com.jalnoren.plugin.googlead;

import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.base.PluginBase;
import com.jalnoren.platform.bridge.ShutdownProxy;
import com.jalnoren.plugin.api.JalnorenAdInterface;
import com.jalnoren.plugin.googlead.cache.AdCacheLoader;
import com.jalnoren.plugin.googlead.core.AdDataManager;
import com.jalnoren.util.SafeInt;
import com.google.gson.Gson;

/**
 * Description : 离线自有广告插件（服务名 GoogleAd）：广告位数据由 AdDataManager 缓存，
 * 默认数据来自 SelfAdManager 的本地配置
 */
public class PluginGoogleAd extends PluginBase implements JalnorenAdInterface {

    @Override
    public void startUp() {
        // Starts JSON info requests for positions 1, 4 and 19.
        AdDataManager.getInstance().startUp();
    }

    /**
     * 广告位可展示的广告 Json，没有该广告位时返回 ""
     */
    @Override
    public String getADData(int adType) {
        AdCacheLoader loader = AdDataManager.getInstance().getLoader(adType);
        // getLoader returns null for positions other than 1, 4 and 19, so for example adType 8
        // yields "".
        return loader == null ? "" : loader.getAdJsonForDisplay();
    }

    /**
     * 离线自有广告没有网页广告
     */
    @Override
    public void addAdWebView(int placementId) {
    }

    /**
     * 记录一次展示，key 为 "selfad_位置_ident"，次数到 showNum 时加入黑名单
     */
    @Override
    public void writeShowTime(String adKey, String updateTime, String showNum) {
        AdCacheLoader loader = loaderOfKey(adKey);
        if (loader != null) {
            loader.updateShowCount(adKey, updateTime, showNum);
        }
    }

    @Override
    public String getShowTime(String adKey) {
        AdCacheLoader loader = loaderOfKey(adKey);
        // A key whose position has no loader reports a count of "0".
        return loader == null ? "0" : loader.getShowCount(adKey);
    }

    /**
     * 没有退屏广告时显示默认的退出对话框
     */
    @Override
    public void showDefaultShutDown() {
        ShutdownProxy.showExitDialog();
    }

    @Override
    public void openAdWebView(int placementId, String adId, String ip, String port) {
    }

    /**
     * 本地默认数据：8 插屏（博士帽），4 欢迎页互推（图片存在的条目）
     */
    @Override
    public String getDefaultData(int adType) {
        SelfAdManager selfAd = SelfAdManager.getInstance();
        // Type 8 is checked first and returned unconditionally; type 4 returns data only when
        // hasWelcomeAd is true; every other type gets "".
        if (adType == 8) {
            return selfAd.getIntroductionAdJson();
        }
        if (adType == 4 && selfAd.hasWelcomeAd()) {
            return new Gson().toJson(selfAd.filteredWelcomeList);
        }
        return "";
    }

    /**
     * 家长中心广告只在在线广告中提供
     */
    @Override
    public void requestParentCenterAd() {
    }

    @Override
    public void requestAdList(int adType) {
        AdDataManager.getInstance().requestJsonInfo(adType);
    }

    /**
     * 使用本地已下载的数据
     */
    @Override
    public void handleLocalData(int adType) {
        AdCacheLoader loader = AdDataManager.getInstance().getLoader(adType);
        if (loader != null) {
            loader.checkExistAndLoad();
        }
    }

    private AdCacheLoader loaderOfKey(String adKey) {
        String[] parts = adKey.split("_");
        // Example: "selfad_4_abc" splits into three parts and parts[1] = "4" selects the welcome
        // loader; a key with fewer than three parts gives null. Only parts[1] is read, so extra
        // underscores in the ident do not matter.
        return parts.length < 3 ? null : AdDataManager.getInstance().getLoader(SafeInt.parseIntSafe(parts[1]));
    }
}
