// Stand-in for the verify SDK plugin (service "Verify"): nothing is verified; each report is
// recorded in calls.
package com.jalnoren.plugin.verify;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class PluginVerify extends PluginBase implements StatsReporter {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void reportEvent(int category, int action, String label) {
        calls.add("reportEvent " + category + " " + action + " " + label);
    }

    @Override
    public void reportResult(int category, int action, boolean flag, String key) {
        calls.add("reportResult " + category + " " + action + " " + flag + " " + key);
    }
}
