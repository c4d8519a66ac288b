/*
 * Reports ad readiness and shows or hides banners through the plugin registered under serviceName.
 * The plugin is looked up again on each call and viewed through whichever interface that method
 * needs.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.FeatureToggle;
import com.jalnoren.util.Logger;

public class AppodealBridge extends BaseBridge {

    /**
     * This key is shared by all three look-ups and is not final, so reassigning it redirects every
     * later call.
     */
    private static String serviceName = "Appodeal";

    public static boolean isAdReady() {
        Availability appodealService = getService(serviceName);

        // The short-circuit keeps a missing plugin from being dereferenced and reports it as not
        // ready.
        return appodealService != null && appodealService.isAvailable();
    }

    public static void showBanner(int placement) {
        FeatureToggle appodealService = getService(serviceName);
        Logger.logTestError("addBanner");
        if (appodealService == null) return;
        Logger.logTestError("addBanner22222");
        appodealService.isEnabled(placement);
    }

    public static void hideBanner() {
        FeatureToggle appodealService = getService(serviceName);
        if (appodealService == null) return;

        appodealService.reload();
    }
}
