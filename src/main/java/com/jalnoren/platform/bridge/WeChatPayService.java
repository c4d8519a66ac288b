/*
 * Drives a purchase through the PurchaseFlow found under the "WeChatPay" key, looked up again on
 * each call. Every method is a no-op when it is missing, and this class keeps no state of its own.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.HuaweiPayApi;
import com.jalnoren.plugin.api.PurchaseFlow;

/**
 * 微信支付服务 Bridge
 */
public class WeChatPayService extends BaseBridge {

    public static void setPayCallback(HuaweiPayApi callback) {
        PurchaseFlow service = getService("WeChatPay");
        if (service != null) {
            service.setCallback(callback);
        }
    }

    /**
     * doPay maps to beginPurchase, and queryPayResult below maps to endPurchase.
     */
    public static void doPay() {
        PurchaseFlow service = getService("WeChatPay");
        if (service != null) {
            service.beginPurchase();
        }
    }

    public static void queryPayResult() {
        PurchaseFlow service = getService("WeChatPay");
        if (service != null) {
            service.endPurchase();
        }
    }

    /**
     * The cost is a String and is passed as is to submitOrder, after the two type strings.
     */
    public static void submitPay(String eventType, String metricType, String cost) {
        PurchaseFlow service = getService("WeChatPay");
        if (service != null) {
            service.submitOrder(eventType, metricType, cost);
        }
    }

}
