/*
 * Gates and drives the payment UI through three lookups: "JalnorenPush", "PayView" and "Pay".
 * canShowPay combines them with AdTimeUtils.isExpired(), showPayView and showPayActivity drive the
 * PayView MessageHandler, and the remaining methods forward to the Pay Ready service, returning
 * false or "" or doing nothing when it is missing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.MessageHandler;
import com.jalnoren.plugin.api.Ready;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.Logger;

/**
 * 支付功能桥接代理
 */
public class PayProxy extends BaseBridge {

    /**
     * 是否可以显示支付：无 JalnorenPush 插件、有 PayView 插件，且已过期或支付可用
     */
    public static boolean canShowPay() {
        try {
            // True when JalnorenPush is not registered; pay can only be shown when it is absent.
            boolean hasPayPlugin = getService("JalnorenPush") == null;
            boolean payViewPlugin = getService("PayView") != null;
            // The log line always evaluates isExpired() and isPayEnabled(), and the checks below
            // call them again once the earlier conditions pass.
            Logger.logTestError("PayLog logout hasPayPlugin = " + hasPayPlugin + "=" + payViewPlugin
                    + "=" + AdTimeUtils.isExpired() + "=" + isPayEnabled());
            if (!hasPayPlugin) {
                return false;
            } else if (!payViewPlugin) {
                return false;
            } else if (AdTimeUtils.isExpired() || isPayEnabled()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from the lookups, the logger or AdTimeUtils hides the pay entry
            // instead of propagating.
            return false;
        }
    }

    /**
     * 支付是否可用 → {@code isReady()}
     */
    public static boolean isPayEnabled() {
        Ready service = getService("Pay");
        // False when Pay is not registered, so a missing service reads the same as not ready.
        return service != null && service.isReady();
    }

    /**
     * 显示支付界面 → {@code reset()}
     */
    public static void showPayView() {
        MessageHandler service = getService("PayView");
        if (service == null) {
            return;
        }
        service.reset();
    }

    /**
     * 显示支付页面 → {@code onMessage()}
     */
    public static void showPayActivity(String str) {
        MessageHandler service = getService("PayView");
        // Logs before the null check, so the line appears even when PayView is missing and nothing
        // is shown.
        Logger.logTestError("showPayActivity 222");
        if (service == null) {
            return;
        }
        service.onMessage(str);
    }

    /**
     * 获取状态 → {@code getStatus()}
     */
    public static String getPayStatus() {
        Ready service = getService("Pay");
        if (service == null) {
            // Empty string when Pay is absent.
            return "";
        }
        return service.getStatus();
    }

    /**
     * 恢复购买 → {@code onReady()}
     */
    public static void restorePurchase() {
        Ready service = getService("Pay");
        if (service == null) {
            return;
        }
        service.onReady();
    }

    /**
     * 查询订单 → {@code onFailed()}
     */
    public static void queryOrders() {
        Ready service = getService("Pay");
        if (service == null) {
            return;
        }
        // queryOrders maps to onFailed() and returns no result to the caller.
        service.onFailed();
    }
}
