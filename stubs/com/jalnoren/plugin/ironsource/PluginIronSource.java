// Stand-in for the IronSource ad SDK plugin (service "IronSource"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.ironsource;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Availability;

import java.util.ArrayList;
import java.util.List;

public class PluginIronSource extends PluginBase implements Availability {

    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isAvailable() {
        calls.add("isAvailable");
        return false;
    }
}
