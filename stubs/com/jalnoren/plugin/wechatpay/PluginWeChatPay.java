// Stand-in for the WeChat Pay SDK plugin (service "WeChatPay"): nothing is paid; each request
// is recorded in calls.
package com.jalnoren.plugin.wechatpay;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.HuaweiPayApi;
import com.jalnoren.plugin.api.PurchaseFlow;

import java.util.ArrayList;
import java.util.List;

public class PluginWeChatPay extends PluginBase implements PurchaseFlow {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void beginPurchase() {
        calls.add("beginPurchase");
    }

    @Override
    public void endPurchase() {
        calls.add("endPurchase");
    }

    @Override
    public void setCallback(HuaweiPayApi callback) {
        calls.add("setCallback");
    }

    @Override
    public void submitOrder(String itemId, String productId, String payload) {
        calls.add("submitOrder " + itemId + " " + productId + " " + payload);
    }
}
