/*
 * Forwards ad set-up, data retrieval, web view display, show-time bookkeeping and ad requests to
 * the ad plugin through one interface, returning fixed fallbacks where a value is expected.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.JalnorenAdInterface;

public class JalnorenAdBridge extends BaseBridge {

    /**
     * Every method looks up "JalnorenAd" per call and does nothing when it is absent.
     */
    public static void initAd() {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;

        adService.startUp();
    }

    public static String getAdData(int adType) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        // An empty string stands for no data when the plugin is missing.
        if (adService == null) return "";
        return adService.getADData(adType);
    }

    /**
     * placementId is passed through without any range check.
     */
    public static void addAdWebView(int placementId) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        adService.addAdWebView(placementId);
    }

    public static void writeShowTime(String adId, String data, String timestamp) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        // The three strings reach the plugin unchanged and in the order given.
        adService.writeShowTime(adId, data, timestamp);
    }

    public static String getShowTime(String adId) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        // Falls back to "0" rather than "", so a caller that parses the result as a number gets
        // zero instead of a NumberFormatException.
        if (adService == null) return "0";
        return adService.getShowTime(adId);
    }

    public static void showDefaultShutDown() {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        adService.showDefaultShutDown();
    }

    public static void openAdWebView(int placementId, String adId, String ip, String port) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        // Placement, ad id, ip and port are forwarded unchanged; the address is not validated
        // here.
        adService.openAdWebView(placementId, adId, ip, port);
    }

    public static String getDefaultData(int dataType) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        // Uses the same empty-string fallback as getAdData; dataType is passed through as is.
        if (adService == null) return "";
        return adService.getDefaultData(dataType);
    }

    public static void requestParentCenterAd() {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        adService.requestParentCenterAd();
    }

    public static void requestAdList(int adType) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        // Only triggers the request; any resulting list is not returned by this method.
        adService.requestAdList(adType);
    }

    public static void handleLocalData(int dataType) {
        JalnorenAdInterface adService = getService("JalnorenAd");
        if (adService == null) return;
        adService.handleLocalData(dataType);
    }
}
