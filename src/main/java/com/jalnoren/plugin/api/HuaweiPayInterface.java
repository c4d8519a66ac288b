package com.jalnoren.plugin.api;

/**
 * 华为支付接口
 */
public interface HuaweiPayInterface {

    /**
     * All six values come unchanged from HuaweiPayBridge.pay.
     */
    void pay(String item, String extra1, String extra2, String extra3, String extra4, int quantity);
}
