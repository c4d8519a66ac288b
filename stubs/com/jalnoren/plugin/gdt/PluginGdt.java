// Stand-in for the Tencent GDT (广点通) ad SDK plugin (service "Gdt"):
// there is no ad to show; each request is recorded in calls.
package com.jalnoren.plugin.gdt;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Availability;
import com.jalnoren.plugin.api.FeatureToggle;
import com.jalnoren.plugin.api.Validator;

import java.util.ArrayList;
import java.util.List;

public class PluginGdt extends PluginBase implements FeatureToggle, Availability, Validator {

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

    @Override
    public boolean isAvailable() {
        calls.add("isAvailable");
        return false;
    }

    @Override
    public boolean validate(String splashAdId, String bannerAdId, String nativeAdId, String interstitialAdId) {
        calls.add("validate " + splashAdId + " " + bannerAdId + " " + nativeAdId + " " + interstitialAdId);
        return false;
    }
}
