package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Analytics;

public class GoogleAnalyticsBridge extends BaseBridge {

    /**
     * Every call is dropped silently when the "GoogleAnalytics" plugin is missing.
     */
    private static final String serviceName = "GoogleAnalytics";

    public static void setScreenName(String screenName) {
        Analytics analyticsService = getService(serviceName);
        if (analyticsService == null) return;

        analyticsService.setScreenName(screenName);
    }

    /**
     * Uses the plugin's two-argument sendEvent; sendEventDetailed uses the three-argument one.
     */
    public static void sendEvent(String localizedMessage, String format) {
        Analytics analyticsService = getService(serviceName);
        if (analyticsService == null) return;

        analyticsService.sendEvent(localizedMessage, format);
    }

    public static void sendEventDetailed(String format, String localizedMessage, String message) {
        Analytics analyticsService = getService(serviceName);
        if (analyticsService == null) return;

        analyticsService.sendEvent(format, localizedMessage, message);
    }
}
