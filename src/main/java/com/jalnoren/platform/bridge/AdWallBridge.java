/*
 * Singleton that forwards banner calls to the FeatureToggle service registered as "AdWall",
 * looking it up through BaseBridge.getService on every call. Without that service, showing reports
 * false and releasing does nothing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.FeatureToggle;

/**
 * AdWall（SDK 类型 "11"）banner 桥接对象
 */
public class AdWallBridge extends BaseBridge {

    public static final AdWallBridge instance = new AdWallBridge();

    private AdWallBridge() {
    }

    /**
     * 显示 banner → {@code isEnabled()}；没有 "AdWall" 插件时为 false
     */
    public boolean showBanner(int position) {
        FeatureToggle service = getService("AdWall");
        return service != null && service.isEnabled(position);
    }

    /**
     * 移除 banner → {@code reload()}
     */
    public void release() {
        FeatureToggle service = getService("AdWall");
        if (service == null) {
            return;
        }
        service.reload();
    }
}
