// Stand-in for the Huawei account SDK plugin (service "HuaweiAccount"): not signed in, so there
// is no account id; each request is recorded in calls.
package com.jalnoren.plugin.huaweiaccount;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class PluginHuaweiAccount extends PluginBase implements ActivityCallback {

    public final List<String> calls = new ArrayList<>();

    @Override
    public String getName() {
        calls.add("getName");
        return "";
    }

    @Override
    public void start() {
        calls.add("start");
    }

    @Override
    public void stop() {
        calls.add("stop");
    }
}
