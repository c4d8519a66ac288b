/*
 * Forwards start-up, ad and default data retrieval, show-time writes and local data handling to
 * the ad plugin. It has no web view, show-time read, shutdown or ad list calls.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.JalnorenAdInterface;

/**
 * Mirrors JalnorenAdBridge against the "GoogleAd" plugin, with the same "" fallbacks and does
 * nothing when the plugin is missing.
 */
public class GoogleAdBridge extends BaseBridge {


    public static void initAd() {
        JalnorenAdInterface adService = getService("GoogleAd");

        if (adService == null) return;

        adService.startUp();
    }

    /**
     * adType is passed on unchanged; the empty-string fallback lets callers treat a missing plugin
     * like absent data.
     */
    public static String getAdData(int adType) {
        JalnorenAdInterface adService = getService("GoogleAd");
        if (adService == null) return "";
        return adService.getADData(adType);
    }

    /**
     * The three strings reach writeShowTime in the order given, with no checks here.
     */
    public static void writeShowTime(String packageName, String adUnitId, String adType) {
        JalnorenAdInterface adService = getService("GoogleAd");
        if (adService == null) return;
        adService.writeShowTime(packageName, adUnitId, adType);
    }


    public static String getDefaultData(int adType) {
        JalnorenAdInterface adService = getService("GoogleAd");
        // Uses the same empty-string fallback as getAdData.
        if (adService == null) return "";
        return adService.getDefaultData(adType);
    }

    public static void handleLocalData(int adType) {
        JalnorenAdInterface adService = getService("GoogleAd");
        if (adService == null) return;
        adService.handleLocalData(adType);
    }
}
