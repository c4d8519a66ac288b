package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.HuaweiPayInterface;

public class HuaweiPayBridge extends BaseBridge {


    /**
     * All six values go to the plugin unchanged, and quantity is not checked here. Without the
     * plugin nothing happens.
     */
    public static void pay(String item, String extra1, String extra2, String extra3, String extra4, int quantity) {
        HuaweiPayInterface huaweiPayService = getService("HuaweiPay");

        if (huaweiPayService == null) return;

        huaweiPayService.pay(item, extra1, extra2, extra3, extra4, quantity);
    }

}
