/*
 * Contract for an ad plugin. It is set up through one of six init overloads and follows the host's
 * resume and pause calls. It then loads, queues, shows and hides ads by a type string. Click, load
 * and error hooks take the same type string. The setters and update methods pass unit, token and
 * layout values for an implementation to apply.
 */
package com.jalnoren.plugin.api;

import android.content.Context;

import java.util.Map;

public interface AdController {

    void initAds(Context context);

    void initAdsWithId(Context context, String screenId);

    void initAdsWithKeys(Context context, String key, String signature);

    void initAdsWithTokens(Context context, String key, String token, String config);

    void initAdsWithParams(Context context, String key, Map<String, String> params);

    /**
     * Adds an int timeoutRatio to the params overload; its unit is left to the implementation.
     */
    void initAdsWithTimeout(Context context, String key, Map<String, String> params, int timeoutRatio);

    void resumeAds(Context context);

    void pauseAds(Context context);

    void destroyAd();

    void loadAd(String type);

    void queueAd(String type);

    void queueAdPair(String type, String orientation);

    void showAd(String type);

    void hideAd(String type);

    void onAdClick(String type);

    void onAdLoad(String type);

    void onAdError(String type);

    void setAdTag(String type);

    void setUnit(String type);

    void setBannerSize(String unit, int width, float ratio);

    void setBannerLayout(String unit, int width, float ratio, int gravityFlag);

    void setPair(String unit, String sid);

    void setTriple(String unit, String token, int gravityFlag);

    void setTriplet(String ssid, String token, String key);

    void setMap(String token, Map<String, String> adIds);

    void setRatio(float ratio, int channelId);

    void setMode(int channel);

    void updateAd(String unitId, int width, float ratio);

    void updateAdPair(String unitId, String token);

    void updateAdTriple(String tag, String ssid, String token);
}
