// Stand-in for the Skydex ad SDK plugin (service "Skydex"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.skydex;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginSkydex extends PluginBase implements FeatureToggle {

    public final List<String> calls = new ArrayList<>();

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
