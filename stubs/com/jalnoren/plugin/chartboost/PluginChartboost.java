// Stand-in for the Chartboost ad SDK plugin (service "Chartboost"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.chartboost;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Availability;

import java.util.ArrayList;
import java.util.List;

public class PluginChartboost extends PluginBase implements Availability {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isAvailable() {
        calls.add("isAvailable");
        return false;
    }
}
