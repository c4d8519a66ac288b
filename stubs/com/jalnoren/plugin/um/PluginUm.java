// Stand-in for the Umeng analytics SDK plugin (service "Um", reached through UmengService):
// each call is recorded in calls (Context arguments left out).
package com.jalnoren.plugin.um;

import android.content.Context;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PluginUm extends PluginBase implements AdController {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void initAds(Context context) {
        calls.add("initAds");
    }

    @Override
    public void initAdsWithId(Context context, String screenId) {
        calls.add("initAdsWithId " + screenId);
    }

    @Override
    public void initAdsWithKeys(Context context, String key, String signature) {
        calls.add("initAdsWithKeys " + key + " " + signature);
    }

    @Override
    public void initAdsWithTokens(Context context, String key, String token, String config) {
        calls.add("initAdsWithTokens " + key + " " + token + " " + config);
    }

    @Override
    public void initAdsWithParams(Context context, String key, Map<String, String> params) {
        calls.add("initAdsWithParams " + key + " " + params);
    }

    @Override
    public void initAdsWithTimeout(Context context, String key, Map<String, String> params, int timeoutRatio) {
        calls.add("initAdsWithTimeout " + key + " " + params + " " + timeoutRatio);
    }

    @Override
    public void resumeAds(Context context) {
        calls.add("resumeAds");
    }

    @Override
    public void pauseAds(Context context) {
        calls.add("pauseAds");
    }

    @Override
    public void destroyAd() {
        calls.add("destroyAd");
    }

    @Override
    public void loadAd(String type) {
        calls.add("loadAd " + type);
    }

    @Override
    public void queueAd(String type) {
        calls.add("queueAd " + type);
    }

    @Override
    public void queueAdPair(String type, String orientation) {
        calls.add("queueAdPair " + type + " " + orientation);
    }

    @Override
    public void showAd(String type) {
        calls.add("showAd " + type);
    }

    @Override
    public void hideAd(String type) {
        calls.add("hideAd " + type);
    }

    @Override
    public void onAdClick(String type) {
        calls.add("onAdClick " + type);
    }

    @Override
    public void onAdLoad(String type) {
        calls.add("onAdLoad " + type);
    }

    @Override
    public void onAdError(String type) {
        calls.add("onAdError " + type);
    }

    @Override
    public void setAdTag(String type) {
        calls.add("setAdTag " + type);
    }

    @Override
    public void setUnit(String type) {
        calls.add("setUnit " + type);
    }

    @Override
    public void setBannerSize(String unit, int width, float ratio) {
        calls.add("setBannerSize " + unit + " " + width + " " + ratio);
    }

    @Override
    public void setBannerLayout(String unit, int width, float ratio, int gravityFlag) {
        calls.add("setBannerLayout " + unit + " " + width + " " + ratio + " " + gravityFlag);
    }

    @Override
    public void setPair(String unit, String sid) {
        calls.add("setPair " + unit + " " + sid);
    }

    @Override
    public void setTriple(String unit, String token, int gravityFlag) {
        calls.add("setTriple " + unit + " " + token + " " + gravityFlag);
    }

    @Override
    public void setTriplet(String ssid, String token, String key) {
        calls.add("setTriplet " + ssid + " " + token + " " + key);
    }

    @Override
    public void setMap(String token, Map<String, String> adIds) {
        calls.add("setMap " + token + " " + adIds);
    }

    @Override
    public void setRatio(float ratio, int channelId) {
        calls.add("setRatio " + ratio + " " + channelId);
    }

    @Override
    public void setMode(int channel) {
        calls.add("setMode " + channel);
    }

    @Override
    public void updateAd(String unitId, int width, float ratio) {
        calls.add("updateAd " + unitId + " " + width + " " + ratio);
    }

    @Override
    public void updateAdPair(String unitId, String token) {
        calls.add("updateAdPair " + unitId + " " + token);
    }

    @Override
    public void updateAdTriple(String tag, String ssid, String token) {
        calls.add("updateAdTriple " + tag + " " + ssid + " " + token);
    }
}
