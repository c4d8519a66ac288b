/*
 * Lets callers preload ads and ask whether a given ad type is ready, through the ad plugin's
 * feature-toggle interface.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.FeatureToggle;

public class BaiduMobAdsBridge extends BaseBridge {

    public static void preloadAd() {
        FeatureToggle baiduMobAds = getService("BaiduMobAds");
        if (baiduMobAds == null) return;

        baiduMobAds.reload();
    }

    public static boolean isAdReady(int adType) {
        FeatureToggle baiduMobAds = getService("BaiduMobAds");
        // Answers false, rather than failing, when the plugin is absent.
        return baiduMobAds != null && baiduMobAds.isEnabled(adType);
    }
}
