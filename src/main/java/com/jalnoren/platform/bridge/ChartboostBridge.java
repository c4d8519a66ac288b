/*
 * Reports whether an ad is ready by asking the plugin under serviceName for availability, and
 * answers false when none is registered.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Availability;

public class ChartboostBridge extends BaseBridge {

    private static String serviceName = "Chartboost";

    public static boolean isAdReady() {
        Availability chartboostService = getService(serviceName);

        return chartboostService != null && chartboostService.isAvailable();
    }
}
