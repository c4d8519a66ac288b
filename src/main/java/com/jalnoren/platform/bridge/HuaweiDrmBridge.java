package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.Resettable;

public class HuaweiDrmBridge extends BaseBridge {

    private static final String serviceName = "HuaweiDrm";

    /**
     * Calls the plugin's reset. It does nothing without a "HuaweiDrm" plugin.
     */
    public static void initDrm() {
        Resettable drmService = getService(serviceName);

        if (drmService == null) return;

        drmService.reset();
    }
}
