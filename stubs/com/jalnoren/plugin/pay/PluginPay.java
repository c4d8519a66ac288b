// Stand-in for the billing SDK plugin (service "Pay"): it answers unpaid; only a test's own
// call may set paid. Each request is recorded in calls.
package com.jalnoren.plugin.pay;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Ready;

import java.util.ArrayList;
import java.util.List;

public class PluginPay extends PluginBase implements Ready {

    public final List<String> calls = new ArrayList<>();
    public boolean paid;

    @Override
    public boolean isReady() {
        calls.add("isReady");
        return paid;
    }

    @Override
    public void load() {
        calls.add("load");
    }

    @Override
    public String getStatus() {
        calls.add("getStatus");
        return paid ? "1" : "0";
    }

    @Override
    public void release() {
        calls.add("release");
    }

    @Override
    public void onReady() {
        calls.add("onReady");
    }

    @Override
    public void onFailed() {
        calls.add("onFailed");
    }
}
