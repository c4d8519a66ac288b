// Stand-in for the online video SDK plugin (service "VideoOl"): each request is recorded in
// calls.
package com.jalnoren.plugin.videool;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.AnalyticsSender;

import java.util.ArrayList;
import java.util.List;

public class PluginVideoOl extends PluginBase implements AnalyticsSender {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void sendEvent(String category, String action, String label, String value, String key) {
        calls.add("sendEvent " + category + " " + action + " " + label + " " + value + " " + key);
    }

    @Override
    public void sendPair(String category, String action) {
        calls.add("sendPair " + category + " " + action);
    }
}
