// Stand-in for the Baidu Mobads (百度移动广告) SDK plugin (service "BaiduMobAds"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.baidumobads;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

public class PluginBaiduMobAds extends PluginBase implements FeatureToggle {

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
