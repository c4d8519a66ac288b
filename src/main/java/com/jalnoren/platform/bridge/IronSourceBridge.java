package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Availability;

public class IronSourceBridge extends BaseBridge {

    private static final String serviceName = "IronSource";

    /**
     * False when the "IronSource" plugin is missing or reports itself unavailable.
     */
    public static boolean isAdReady() {
        Availability ironSourceService = getService(serviceName);
        return ironSourceService != null && ironSourceService.isAvailable();
    }
}
