// Stand-in for the Baidu Wallet SDK plugin (service "BaiduWallet"): nothing is paid; each
// request is recorded in calls.
package com.jalnoren.plugin.baiduwallet;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.HuaweiAccountApi;
import com.jalnoren.plugin.api.PaymentController;

import java.util.ArrayList;
import java.util.List;

public class PluginBaiduWallet extends PluginBase implements PaymentController {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void startPayment() {
        calls.add("startPayment");
    }

    @Override
    public void queryPayment(String itemId) {
        calls.add("queryPayment " + itemId);
    }

    @Override
    public void confirmPayment(String itemId, String data, String category) {
        calls.add("confirmPayment " + itemId + " " + data + " " + category);
    }

    @Override
    public void setPaymentCallback(HuaweiAccountApi callback) {
        calls.add("setPaymentCallback");
    }
}
