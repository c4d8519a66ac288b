/*
 * Static façade over the ShareController returned by the inherited getService for the "UmengShare"
 * key, looked up on every call. Each method skips the work when no controller is found, and the
 * share methods pass their arguments on without checking them.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.listeners.ShareListener;
import com.jalnoren.plugin.api.ShareController;

/**
 * 友盟分享服务 Bridge
 */
public class UmengShareService extends BaseBridge {

    public static void share(int platform, String title, String content, String targetUrl, String imagePath) {
        ShareController service = getService("UmengShare");
        if (service == null) return;
        service.shareText(platform, title, content, targetUrl, imagePath);
    }

    /**
     * Arguments arrive with the title first and the platform fifth, and shareImage takes them in
     * that order, unlike share, which puts the platform first and calls shareText.
     */
    public static void shareWithListener(String title, String content, String imagePath,
                                         String targetUrl, int platform, ShareListener listener) {
        ShareController service = getService("UmengShare");
        if (service == null) return;
        service.shareImage(title, content, imagePath, targetUrl, platform, listener);
    }

    public static void shareImages(int[] platforms, String title, String content, String imagePath,
                                   String targetUrl, ShareListener listener) {
        ShareController service = getService("UmengShare");
        if (service == null) return;
        service.shareImages(platforms, title, content, imagePath, targetUrl, listener);
    }

    /**
     * Returns false when no controller exists, so a missing service reads as no support for any
     * platform.
     */
    public static boolean isShareSupported(int platform) {
        ShareController service = getService("UmengShare");
        if (service == null) return false;
        return service.isSupported(platform);
    }

    public static void release() {
        ShareController service = getService("UmengShare");
        if (service == null) return;
        service.dismissShare();
    }

}
