// Stand-in for the Tencent GDT native ad SDK plugin (service "GdtNative"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.gdtnative;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Connectable;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginGdtNative extends PluginBase implements FeatureToggle, Connectable {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isEnabled(int position) {
        calls.add("isEnabled " + position);
        return false;
    }

    @Override
    public void reload() {
        calls.add("reload");
    }

    @Override
    public boolean isConnected() {
        calls.add("isConnected");
        return false;
    }

    @Override
    public void connect() {
        calls.add("connect");
    }
}
