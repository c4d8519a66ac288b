/*
 * Two calls against the "Rest" FlagSetter: enterRestMode clears its flags and setRestEnabled sets
 * one named flag, each doing nothing without the service.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.FlagSetter;

/**
 * 休息功能桥接代理
 */
public class RestProxy extends BaseBridge {

    /**
     * 恢复/重置 → {@code clearFlags()}
     */
    public static void enterRestMode() {
        FlagSetter service = getService("Rest");
        if (service == null) {
            return;
        }
        service.clearFlags();
    }

    /**
     * 设置状态 → {@code setFlag()}
     */
    public static void setRestEnabled(String key, boolean enabled) {
        FlagSetter service = getService("Rest");
        if (service == null) {
            return;
        }
        // The key and enabled pass to setFlag unchanged.
        service.setFlag(key, enabled);
    }
}
