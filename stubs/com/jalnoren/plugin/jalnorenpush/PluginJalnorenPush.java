// Stand-in for the JalnorenPush push SDK plugin (service "JalnorenPush"): each report is
// recorded in calls.
package com.jalnoren.plugin.jalnorenpush;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Reporter;

import java.util.ArrayList;
import java.util.List;

public class PluginJalnorenPush extends PluginBase implements Reporter {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void report(String action, String category, String pt, String adapter) {
        calls.add("report " + action + " " + category + " " + pt + " " + adapter);
    }
}
