// Stand-in for the AdWall banner SDK plugin (service "AdWall", SDK type "11"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.adwall;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginAdWall extends PluginBase implements FeatureToggle {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void reload() {
        calls.add("reload");
    }

    @Override
    public boolean isEnabled(int position) {
        calls.add("isEnabled " + position);
        return false;
    }
}
