/*
 * Passes video requests as plain strings to the AnalyticsSender found under SERVICE_NAME and skips
 * them when none is returned.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.AnalyticsSender;

/**
 * 在线视频服务 Bridge
 */
public class VideoOnlineService extends BaseBridge {

    private static final String SERVICE_NAME = "VideoOl";

    public static void playVideo(String movieUrl, String imgBtnStr, String txtBtnX, String txtBtnY, String adPageName) {
        AnalyticsSender service = getService(SERVICE_NAME);
        if (service == null) return;
        service.sendEvent(movieUrl, imgBtnStr, txtBtnX, txtBtnY, adPageName);
    }

    /**
     * The landscape flag is a String, not a boolean, and goes unchanged as the second value of
     * sendPair.
     */
    public static void openVideo(String movieUrl, String landscapeDialogFlag) {
        AnalyticsSender service = getService(SERVICE_NAME);
        if (service == null) return;
        service.sendPair(movieUrl, landscapeDialogFlag);
    }

}
