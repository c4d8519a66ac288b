/*
 * Static entry points that fetch the "HuaweiAccount" service on every call and forward to it; when
 * the lookup yields null, login and logout do nothing and getAccountId returns an empty string.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.ActivityCallback;

/**
 * 华为账号桥接代理
 */
public class HuaweiAccountProxy extends BaseBridge {

    /**
     * 启动/设置 → {@code start()}
     */
    public static void login() {
        ActivityCallback service = getService("HuaweiAccount");
        if (service != null) {
            service.start();
        }
    }

    /**
     * 关闭/隐藏 → {@code stop()}
     */
    public static void logout() {
        ActivityCallback service = getService("HuaweiAccount");
        if (service != null) {
            service.stop();
        }
    }

    /**
     * 获取数据 → {@code getName()}
     */
    public static String getAccountId() {
        ActivityCallback service = getService("HuaweiAccount");
        if (service != null) {
            return service.getName();
        }
        // Empty string rather than null when no service is found, so callers can use the id
        // without a null check.
        return "";
    }
}
