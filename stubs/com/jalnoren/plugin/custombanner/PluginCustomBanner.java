// Stand-in for the custom banner ad plugin (service "CustomBanner"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.custombanner;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginCustomBanner extends PluginBase implements FeatureToggle {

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
