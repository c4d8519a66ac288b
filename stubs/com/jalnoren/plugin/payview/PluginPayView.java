// Stand-in for the billing SDK's pay page plugin (service "PayView"): nothing is bought; each
// request is recorded in calls.
package com.jalnoren.plugin.payview;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.MessageHandler;

import java.util.ArrayList;
import java.util.List;

public class PluginPayView extends PluginBase implements MessageHandler {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void reset() {
        calls.add("reset");
    }

    @Override
    public void onMessage(String data) {
        calls.add("onMessage " + data);
    }
}
