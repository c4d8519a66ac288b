/*
 * Singleton facade that maps each call shape onto AnalyticsManager.recordEvent(group, id, value).
 * The event name is always the group, the second argument becomes the id, and a third string or a
 * map rendered as JSON text becomes the value, with "" filling any unused slot.
 */
package com.jalnoren.aiolos;

import android.content.Context;

import com.jalnoren.util.UIUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 自有统计（Aiolos）的入口：把事件、键值、三元组和 map 事件交给 AnalyticsManager。
 */
public class AiolosHelper {

    private static final AiolosHelper instance = new AiolosHelper();

    private AiolosHelper() {
    }

    public static AiolosHelper getInstance() {
        return instance;
    }

    /**
     * Sends both id and value as "".
     */
    public void recordEvent(String event) {
        AnalyticsManager.getInstance().recordEvent(event, "", "");
    }

    /**
     * Forwards to recordKeyValue, so both names record the same event; logKeyValue below does the
     * same.
     */
    public void recordEvent(String event, String value) {
        recordKeyValue(event, value);
    }

    public void recordKeyValue(String event, String value) {
        AnalyticsManager.getInstance().recordEvent(event, value, "");
    }

    public void logKeyValue(String event, String value) {
        recordKeyValue(event, value);
    }

    public void recordTriple(String event, String value, String extra) {
        AnalyticsManager.getInstance().recordEvent(event, value, extra);
    }

    /**
     * map 以 JSON 文本作为事件值
     */
    public void recordMap(String event, Map<String, String> map) {
        // The map is sent as JSON text with an empty id, e.g. {"a":"1"} becomes the value
        // "{\"a\":\"1\"}".
        AnalyticsManager.getInstance().recordEvent(event, "", new JSONObject(map).toString());
    }

    /**
     * Like recordMap, but label fills the id slot instead of "".
     */
    public void recordKeyMap(String event, String label, Map<String, String> map) {
        AnalyticsManager.getInstance().recordEvent(event, label, new JSONObject(map).toString());
    }

    /**
     * 统计用的设备 id: 本机保存的 UUID
     */
    public String getDeviceId(Context context) {
        return UIUtil.getUuid();
    }
}
