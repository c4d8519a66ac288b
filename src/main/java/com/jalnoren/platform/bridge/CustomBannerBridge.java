/*
 * Loads banners through the banner plugin's reload and answers showBanner with that plugin's
 * per-placement enabled flag, or false when the plugin is absent.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.FeatureToggle;

public class CustomBannerBridge extends BaseBridge {

    public static void loadBanner() {
        FeatureToggle bannerService = getService("CustomBanner");
        if (bannerService == null) return;

        bannerService.reload();
    }

    public static boolean showBanner(int placementId) {
        FeatureToggle bannerService = getService("CustomBanner");

        return bannerService != null && bannerService.isEnabled(placementId);
    }

}
