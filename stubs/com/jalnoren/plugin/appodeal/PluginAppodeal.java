// Stand-in for the Appodeal ad SDK plugin (service "Appodeal"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.appodeal;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginAppodeal extends PluginBase implements Availability, FeatureToggle {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isAvailable() {
        calls.add("isAvailable");
        return false;
    }

    @Override
    public boolean isEnabled(int placement) {
        calls.add("isEnabled " + placement);
        return false;
    }

    @Override
    public void reload() {
        calls.add("reload");
    }
}
