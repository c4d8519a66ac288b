// Stand-in for the Huawei IAP SDK plugin (service "HuaweiPay"): nothing is paid; each request
// is recorded in calls.
package com.jalnoren.plugin.huaweipay;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.HuaweiPayInterface;

import java.util.ArrayList;
import java.util.List;

public class PluginHuaweiPay extends PluginBase implements HuaweiPayInterface {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void pay(String item, String extra1, String extra2, String extra3, String extra4, int quantity) {
        calls.add("pay " + item + " " + extra1 + " " + extra2 + " " + extra3 + " " + extra4 + " " + quantity);
    }
}
