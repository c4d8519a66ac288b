/*
 * Handles native ads by calling PluginUtil.INSTANCE.getPlugin directly instead of extending
 * BaseBridge, using the same key on every call.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Connectable;
import com.jalnoren.plugin.api.FeatureToggle;
import com.jalnoren.util.PluginUtil;

public class GdtNativeBridge {

    public static boolean isNativeAdReady(int position) {
        FeatureToggle gdtNativeService = PluginUtil.INSTANCE.getPlugin("GdtNative");
        return gdtNativeService != null && gdtNativeService.isEnabled(position);
    }

    public static void loadNativeAd() {
        FeatureToggle gdtNativeService = PluginUtil.INSTANCE.getPlugin("GdtNative");
        if (gdtNativeService == null) return;

        gdtNativeService.reload();
    }

    public static void showNativeAd() {
        // The same registered object is used here as a Connectable: showing an ad means connect,
        // and validity means isConnected.
        Connectable gdtNativeService = PluginUtil.INSTANCE.getPlugin("GdtNative");
        if (gdtNativeService == null) return;

        gdtNativeService.connect();
    }

    public static boolean isNativeAdValid() {
        Connectable gdtNativeService = PluginUtil.INSTANCE.getPlugin("GdtNative");

        // Returns false without the plugin; otherwise returns the connection state.
        return gdtNativeService != null && gdtNativeService.isConnected();
    }
}
