/*
 * Uses one ad plugin through three interfaces: feature toggle for per-placement readiness and
 * loading, availability, and a validator for four ad ids. The caller's variable type picks the
 * interface, so the object registered under this key must implement each one used here.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.FeatureToggle;
import com.jalnoren.plugin.api.Validator;

public class GdtBridge extends BaseBridge {

    public static boolean isAdReady(int placementId) {
        FeatureToggle gdtService = getService("Gdt");

        return gdtService != null && gdtService.isEnabled(placementId);
    }

    public static void loadAd() {
        FeatureToggle gdtService = getService("Gdt");
        if (gdtService == null) return;

        gdtService.reload();
    }

    public static void closeAd() {
        Availability gdtService = getService("Gdt");
        if (gdtService == null) return;

        gdtService.isAvailable();
    }

    /**
     * Returns true only when the plugin exists and validate accepts all four ids together. The ids
     * are passed in splash, banner, native, interstitial order.
     */
    public static boolean showSplashAd(String splashAdId, String bannerAdId, String nativeAdId, String interstitialAdId) {
        Validator gdtService = getService("Gdt");

        return gdtService != null && gdtService.validate(splashAdId, bannerAdId, nativeAdId, interstitialAdId);
    }
}
