/*
 * Static façade that forwards analytics-style calls to the plugin registered under SERVICE_NAME.
 * The plugin is fetched through PluginUtil.INSTANCE, since the class has no superclass. Each
 * method repeats one pattern: fetch the AdController, return silently when it is null, otherwise
 * pass the arguments unchanged to a single AdController method. No state is kept between calls, so
 * the plugin is looked up each time and the caller's call order reaches it as is.
 */
package com.jalnoren.platform.bridge;

import android.content.Context;

import com.jalnoren.plugin.api.AdController;
import com.jalnoren.util.PluginUtil;

import java.util.Map;

/**
 * 友盟统计服务 Bridge
 */
public class UmengService {

    /**
     * Single lookup key shared by every method, so renaming the registered plugin means changing
     * only this constant.
     */
    private static final String SERVICE_NAME = "Um";

    /**
     * Takes no arguments and maps to destroyAd on the plugin.
     */
    public static void start() {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.destroyAd();
    }

    /**
     * The event id alone goes to setUnit; the label, extra, map and count variants below each use
     * a different AdController method.
     */
    public static void trackEvent(String eventId) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setUnit(eventId);
    }

    /**
     * Id and label are passed as a pair to setPair, in that order.
     */
    public static void trackEventWithLabel(String eventId, String label) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setPair(eventId, label);
    }

    /**
     * The three strings keep their order when handed to setTriplet.
     */
    public static void trackEventWithExtra(String eventId, String label, String extra) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setTriplet(eventId, label, extra);
    }

    /**
     * The caller's map reference is handed to setMap without being copied here.
     */
    public static void trackEventWithMap(String eventId, Map<String, String> map) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setMap(eventId, map);
    }

    /**
     * User properties go through updateAdPair, unlike setProfile, which sends its pair through
     * queueAdPair.
     */
    public static void setUserProperty(String key, String value) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.updateAdPair(key, value);
    }

    /**
     * The int count travels as the third argument of setTriple, which differs from setTriplet, the
     * method that takes three strings.
     */
    public static void trackEventWithCount(String eventId, String label, int count) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setTriple(eventId, label, count);
    }

    /**
     * From here the Context-taking methods route to the initAds family; the channel id is the
     * second argument of initAdsWithId.
     */
    public static void initChannel(Context context, String channelId) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAdsWithId(context, channelId);
    }

    /**
     * Event id and label reach initAdsWithKeys in the same order, after the context.
     */
    public static void onEventWithLabel(Context context, String eventId, String label) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAdsWithKeys(context, eventId, label);
    }

    /**
     * With a context the map goes to initAdsWithParams; the next method adds a count and uses
     * initAdsWithTimeout.
     */
    public static void onEventWithMap(Context context, String eventId, Map<String, String> map) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAdsWithParams(context, eventId, map);
    }

    public static void onEventWithMapCount(Context context, String eventId, Map<String, String> map, int count) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAdsWithTimeout(context, eventId, map, count);
    }

    /**
     * Maps the tag to onAdClick.
     */
    public static void setTag(String tag) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.onAdClick(tag);
    }

    /**
     * Maps the alias to onAdLoad.
     */
    public static void setAlias(String alias) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.onAdLoad(alias);
    }

    /**
     * Type, name and payment reach updateAdTriple in that order.
     */
    public static void setUserInfo(String type, String name, String payment) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.updateAdTriple(type, name, payment);
    }

    /**
     * All four values go to initAdsWithTokens, context first.
     */
    public static void logEvent(Context context, String eventId, String label, String key) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAdsWithTokens(context, eventId, label, key);
    }

    public static void setProfile(String key, String value) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.queueAdPair(key, value);
    }

    /**
     * Maps to pauseAds with the given context.
     */
    public static void onKillProcess(Context context) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.pauseAds(context);
    }

    /**
     * Page start maps to hideAd; the matching onPageEnd maps to queueAd, and both pass only the
     * page name.
     */
    public static void onPageStart(String pageName) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.hideAd(pageName);
    }

    /**
     * onPause maps to resumeAds, and onResume below maps to initAds, each with the context.
     */
    public static void onPause(Context context) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.resumeAds(context);
    }

    public static void onResume(Context context) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.initAds(context);
    }

    /**
     * The int and float reach setBannerSize unchanged after the event id.
     */
    public static void trackValue(String eventId, int value, float duration) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setBannerSize(eventId, value, duration);
    }

    /**
     * The metric id and value reach updateAd in the order id, then value.
     */
    public static void trackMetric(String eventId, int metricId, float value) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.updateAd(eventId, metricId, value);
    }

    /**
     * The float comes first and the int timeout second, matching setRatio.
     */
    public static void recordDuration(float duration, int timeout) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setRatio(duration, timeout);
    }

    /**
     * Four values go to setBannerLayout in declared order.
     */
    public static void trackComplexValue(String eventId, int value, float duration, int extra) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setBannerLayout(eventId, value, duration, extra);
    }

    /**
     * Maps the tag to showAd.
     */
    public static void setSessionTag(String tag) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.showAd(tag);
    }

    public static void onPageEnd(String pageName) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.queueAd(pageName);
    }

    /**
     * The error text goes to onAdError unchanged.
     */
    public static void reportError(String error) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.onAdError(error);
    }

    /**
     * Maps the channel to setAdTag.
     */
    public static void setChannel(String channel) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setAdTag(channel);
    }

    /**
     * Maps the version string to loadAd.
     */
    public static void setVersion(String version) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.loadAd(version);
    }

    /**
     * The policy int is passed to setMode without a range check here.
     */
    public static void setReportPolicy(int policy) {
        AdController service = PluginUtil.INSTANCE.getPlugin(SERVICE_NAME);
        if (service == null) return;
        service.setMode(policy);
    }

}
