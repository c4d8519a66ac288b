/*
 * Decides where and how the in-game banner appears. showBanner and hideBanner set the app-wide
 * bannerVisible flag and then hand off to displayBanner or removeBanner. displayBanner picks the
 * final position and, when the app is neither offline nor restricted, addBanner chooses between a
 * custom banner built from ad data slot 17 and a third-party SDK banner selected by the stored
 * BANNER_SDK_TYPE. The last requested position is kept so resumeBanner can show it again when a
 * refresh is pending. removeBanner clears the custom banner, the SDK banner and the ad-wall banner
 * together.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.platform.bridge.AdWallBridge;
import com.jalnoren.platform.bridge.JalnorenAdBridge;
import com.jalnoren.platform.bridge.BaiduMobAdsBridge;
import com.jalnoren.platform.bridge.CustomBannerBridge;
import com.jalnoren.platform.bridge.GdtBridge;
import com.jalnoren.platform.bridge.GdtNativeBridge;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.platform.bridge.PayProxy;
import com.jalnoren.platform.bridge.QihooAdProxy;
import com.jalnoren.platform.bridge.SkydexProxy;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.NetworkChecker;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Description :Banner控制类
 */
public class BannerManager {

    public boolean bannerShown;
    private int bannerPosition;// 当前展示的banner对应的位置
    /**
     * Holds the last successful parse of slot 17 data. It is left unchanged when the data is empty
     * or the JSON fails to parse, because fromJson throws before the assignment.
     */
    private ADMediaBean adMedia;
    /**
     * Set only once showSdkBanner passes both of its gates, so it is null until then.
     */
    private String bannerSdkType;
    /**
     * Used only as a sequence prefix in log lines, and both show and hide advance it. For example,
     * a show followed by a hide logs "1." and then "2.".
     */
    private int bannerCount = 1;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final BannerManager instance = new BannerManager();
    }

    private BannerManager() {
    }

    /**
     * bannerVisible is set before displaying so that resumeBanner sees the banner as wanted, even
     * if displayBanner returns early while offline.
     */
    public void showBanner(int position) {
        int realPosition = resolvePosition(position);
        App.getInstance().bannerVisible = true;
        LogProxy.logInfo(bannerCount + ".展示Banner,位置:" + realPosition);
        bannerCount++;
        displayBanner(realPosition);
    }

    public void hideBanner() {
        App.getInstance().bannerVisible = false;
        LogProxy.logInfo(bannerCount + ".不展示Banner");
        bannerCount++;
        removeBanner();
    }

    public static BannerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * On a phone in portrait the position is always replaced by AdTimeUtils.defaultPosition.
     * Tablets and landscape keep the requested value.
     */
    public void displayBanner(int position) {
        if (UIUtil.isPortrait()) {
            if (!UIUtil.isTablet()) {
                position = AdTimeUtils.defaultPosition;
            }
        }
        // Stored before the offline check so that a later resumeBanner retries the same position
        // even when this call shows nothing.
        this.bannerPosition = position;
        // 离线断网模式SDK不展示
        if (ConnectionUtil.isOffline() || ConnectionUtil.isRestricted()) {
            return;
        }
        addBanner(position);
    }

    /**
     * 添加Banner
     *
     * @param position 展示的位置
     */
    private void addBanner(int position) {
        // 判断banner条件
        if (!NetworkChecker.isNetworkAvailable() || PayProxy.canShowPay()) {
            Logger.logTestError("addBanner return");
            return;
        }
        // If the slot 17 data is empty or is not valid JSON, the SDK banner is used. If it parses
        // to an ad type that isBannerAdType accepts, the custom banner is shown instead.
        String data = JalnorenAdBridge.getAdData(17);
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                adMedia = gson.fromJson(data, ADMediaBean.class);
                if (AdTimeUtils.isBannerAdType(adMedia.getAdType())) {
                    CustomBannerBridge.showBanner(position);
                } else {
                    showSdkBanner(position);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                showSdkBanner(position);
            }
        } else {
            showSdkBanner(position);
        }
    }

    /**
     * 第三方sdk广告
     */
    private void showSdkBanner(int position) {
        // 显示banner总开关保护处理
        if (!AdTimeUtils.isBannerEnabled()) {
            return;
        }
        // The SDK path continues only when the master switch is on and either the NO_BANNER_STATE
        // preference is true or a banner refresh is due.
        if (App.getInstance().prefs.getBoolean("NO_BANNER_STATE")
                || AdTimeUtils.isBannerRefreshDue()) {
            // The value comes from SdkKeyManager.applyBannerKeys, falling back to App.bannerDefault
            // before one is saved. selectProvider is called even for types that the switch below
            // does not handle.
            bannerSdkType = PrefsUtil.getString("BANNER_SDK_TYPE",
                    App.getInstance().bannerDefault);
            BannerAdManager.getInstance().selectProvider(bannerSdkType);
            // Types "2", "3", "4", "12" and "13" each call a readiness check on their bridge. Type
            // "11" shows the ad-wall banner directly. Any other value does nothing here.
            switch (bannerSdkType) {
                case "2":
                    GdtBridge.isAdReady(position);
                    break;
                case "4":
                    QihooAdProxy.isAdReady(position);
                    break;
                case "3":
                    BaiduMobAdsBridge.isAdReady(position);
                    break;
                case "11":
                    AdWallBridge.instance.showBanner(position);
                    break;
                case "12":
                    GdtNativeBridge.isNativeAdReady(position);
                    break;
                case "13":
                    SkydexProxy.isAdReady(position);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 移除banner
     */
    public void removeBanner() {
        // All three banner kinds are cleared regardless of which one is currently showing.
        CustomBannerBridge.loadBanner();
        BannerAdManager.getInstance().removeBanner();
        AdWallBridge.instance.release();
    }


    /**
     * 是否允许Banner显示
     */
    public boolean isBannerAllowed() {
        return PayProxy.isPayEnabled() && AdTimeUtils.isPositionFixed();
    }

    /**
     * 广告banner开始刷新
     */
    public void resumeBanner() {
        // Both flags must be set. The pending flag is cleared before redisplaying, so one pending
        // refresh leads to exactly one redisplay.
        if (App.getInstance().bannerVisible && App.getInstance().pendingBannerRefresh) {
            App.getInstance().pendingBannerRefresh = false;
            displayBanner(bannerPosition);
        }
    }


    public ADMediaBean getAdMedia() {
        if (adMedia != null) {
            return adMedia;
        }
        return null;
    }

    public String getBannerSdkType() {
        return bannerSdkType;
    }

    /**
     * 计算banner实际展示的位置
     *
     * @param position 请求的位置
     * @return 实际展示的位置
     */
    public int resolvePosition(int position) {
        // Forces the default position only when the parent banner and pay are both enabled on a
        // non-tablet. For example, a phone with both flags that requests position 3 gets
        // defaultPosition.
        if (App.getInstance().parentBannerEnabled && PayProxy.isPayEnabled() && !UIUtil.isTablet()) {
            position = AdTimeUtils.defaultPosition;
        }
        return position;
    }
}
