/*
 * Routes analytics calls from app code to the UmengService bridge and, on request, to the
 * AiolosHelper recorder, with some paths also writing through LogProxy. One shared instance comes
 * from a holder class, and the tracker keeps no state of its own. The WithFlag methods check which
 * strings are empty to choose an event, key-value or triple shape before forwarding. logEventStat
 * and logMapEvent skip UmengService and go only to Aiolos and LogProxy. The remaining methods,
 * including the lifecycle and Context ones, pass their arguments straight to UmengService.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosHelper;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.platform.bridge.UmengService;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计的封装，使用单例模式。
 */
public class EventTracker {

    //仅限包内实例化
    EventTracker() {}

    /**
     * 获取单例对象，提供一个公共的对外调用的方法。
     */
    public static synchronized EventTracker getInstance() {
        // The holder's static field is set when the JVM first loads Holder, so the instance is
        // built once, on the first call.
        return Holder.instance;
    }

    //单例对象实现类Holder
    private static class Holder {
        private static final EventTracker instance = new EventTracker();
    }

    public void flush() {
        UmengService.start();
    }


    /**
     * 只有事件名称的事件记录
     */
    public void logEvent(String event) {
        UmengService.trackEvent(event);
    }

    /**
     * 只有事件名称的事件记录 # 是否记录到aiolos
     */
    public void logEventWithFlag(String event, boolean aiolos) {
        // UmengService always receives the event, and Aiolos receives it only when the flag is
        // true.
        logEvent(event);
        if (aiolos) {
            AiolosHelper.getInstance().recordEvent(event);
        }
    }

    /**
     * 包含事件命名和键值的事件记录，其中命名为label，值为Value。
     */
    public void logKeyValue(String event, String value) {
        UmengService.trackEventWithLabel(event, value);
    }


    /**
     * Key-value #  是否记录到aiolos
     */
    public void logKeyValueWithFlag(String event, String value, boolean aiolos) {

        // A null or empty event name drops the call, so neither sink records anything.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // An empty value falls back to a name-only event, e.g. ("share", "") records just "share".
        // Aiolos gets the trimmed name, while UmengService gets the name as passed.
        if (TextUtils.isEmpty(value)) {
            if (aiolos) {
                AiolosHelper.getInstance().recordEvent(event.trim());
            }
            logEvent(event);
        } else {
            if (aiolos) {
                AiolosHelper.getInstance().recordKeyValue(event.trim(), value);
            }
            logKeyValue(event, value);
        }
    }

    /**
     * 保留名称，命名和值的三个字段的事件记录。
     */
    public void logTriple(String segement, String event, String value) {
        UmengService.trackEventWithExtra(segement, event, value);
    }

    /**
     * 保留名称，命名和值的三个字段的事件记录 # 是否记录到aiolos
     */
    public void logTripleWithFlag(String segement, String event, String value, boolean aiolos) {
        // There is no empty check here, so a null segement makes trim throw when aiolos is true.
        // UmengService still receives all three fields in either branch.
        if (TextUtils.isEmpty(value)) {
            if (aiolos) {
                // With an empty value, Aiolos stores segement and event as a key-value pair
                // instead of a triple.
                AiolosHelper.getInstance().recordKeyValue(segement.trim(), event);
            }
        } else {
            if (aiolos) {
                AiolosHelper.getInstance().recordTriple(segement.trim(), event, value);
            }
        }
        logTriple(segement, event, value);
    }

    /**
     * 包含事件命名和map<key-value>的事件记录。
     */
    public void logEventParams(String event, Map map) {
        UmengService.trackEventWithMap(event, map);
    }

    /**
     * 用于自定义用户属性。
     */
    public void setProperty(String key, String value) {
        UmengService.setUserProperty(key, value);
    }

    /**
     * 包含事件命名和键值的事件记录。
     * 如果key为空，那么返回。
     * 如果value与send均为空，只记录事件命名key。
     * 如果value不为空而send为空，记录key-value。
     * 否则记录key、value和send三个字段。
     */
    public void logEventStat(String key, String value, String send) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Three shapes are chosen by which fields are empty. The final branch also catches an
        // empty value with a non-empty send, e.g. ("k", "", "s") records a triple whose middle
        // field is empty.
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(send)) {
            AiolosHelper.getInstance().recordEvent(key);
            LogProxy.log(key);
        } else if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(send)) {
            AiolosHelper.getInstance().recordKeyValue(key, value);
            LogProxy.log(key, value);
        } else {
            AiolosHelper.getInstance().recordTriple(key, value, send);
            LogProxy.log(key, value, send);
        }
    }


    /**
     * 包含事件命名和map的事件记录。
     * 如果key、ev或value为空，则直接返回不做处理
     * 如果sign不为空，把value和sign作为一个kv组合传入Map
     * 如果sign为空，那么ev和value作为一个kv组合传入Map。
     *
     * @param key   应该是一个事件
     * @param ev    事件中的分类
     */
    public void logMapEvent(String key, String ev, String value, String sign) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ev) || TextUtils.isEmpty(value)) {
            return;
        }
        // A new single-entry map is built on each call, so no pairs carry over between calls.
        Map<String, String> map = new HashMap<>();

        // Without sign, ("buy", "item", "42", null) records {item=42} under "buy". With sign "s",
        // it records {42=s} under "buy" and "item" together.
        if (TextUtils.isEmpty(sign)) {
            map.put(ev, value);
            AiolosHelper.getInstance().recordMap(key, map);
            LogProxy.log(key, ev, value);
        } else {
            map.put(value, sign);
            AiolosHelper.getInstance().recordKeyMap(key, ev, map);
            LogProxy.log(key, ev, value, sign);
        }
    }

    /**
     * 包含事件命名、值及事件发生次数的事件记录。
     */
    public void logIntValue(String key, String value, int num) {
        // num is passed to UmengService as the occurrence count.
        UmengService.trackEventWithCount(key, value, num);
    }

    /**
     * 关键路径开始标记
     */
    public void markStart(String key) {
        // markStart and markEnd forward the same key, so a start is expected to be matched by an
        // end with an identical key.
        UmengService.onPageStart(key);
    }

    /**
     * 关键路径标记结束
     */
    public void markEnd(String key) {
        UmengService.onPageEnd(key);
    }

    //external interface
    public void logEventWithContext(Context context, String event) {
        UmengService.initChannel(context, event);
    }

    public void logKeyValueWithContext(Context context, String event, String value) {
        UmengService.onEventWithLabel(context, event, value);
    }

    public void logMapWithContext(Context context, String event, Map<String, String> map) {
        UmengService.onEventWithMap(context, event, map);
    }

    public void logMapWithContextInt(Context context, String event, Map<String, String> map, int count) {
        UmengService.onEventWithMapCount(context, event, map, count);
    }

    public void initModule(String funcId) {
        UmengService.setTag(funcId);
    }

    public void newSession(String deviceId) {
        UmengService.setAlias(deviceId);
    }

    public void logTripleStat(String module, String sign, String value) {
        UmengService.setUserInfo(module, sign, value);
    }


    public void logTripleWithContext(Context context, String module, String sign, String value) {
        UmengService.logEvent(context, module, sign, value);
    }


    public void logPair(String key, String value) {
        UmengService.setProfile(key, value);
    }

    /*生命周期相关*/
    public void onResume(Context context) {
        UmengService.onResume(context);
    }

    public void onPause(Context context) {
        UmengService.onPause(context);
    }

    public void onStop(Context context) {
        UmengService.onKillProcess(context);
    }
}
