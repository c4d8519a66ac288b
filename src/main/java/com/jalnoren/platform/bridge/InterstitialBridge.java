package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.Startable;

public class InterstitialBridge extends BaseBridge {

    private static final String serviceName = "Interstitial";

    /**
     * The same "Interstitial" plugin is cast to Availability here and to Startable below, so it
     * must implement both.
     */
    public static void showInterstitial() {
        Availability service = getService(serviceName);

        if (service == null) return;

        service.isAvailable();
    }

    public static void closeInterstitial() {
        Startable service = getService(serviceName);

        if (service == null) return;

        service.start();
    }
}
