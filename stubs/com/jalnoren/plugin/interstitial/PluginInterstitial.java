// Stand-in for the interstitial ad SDK plugin (service "Interstitial"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.interstitial;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.Startable;

import java.util.ArrayList;
import java.util.List;

public class PluginInterstitial extends PluginBase implements Availability, Startable {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isAvailable() {
        calls.add("isAvailable");
        return false;
    }

    @Override
    public void start() {
        calls.add("start");
    }
}
