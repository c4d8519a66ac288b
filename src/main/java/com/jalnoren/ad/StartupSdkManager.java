/*
 * Runs the start-up screen's SDK ad, checking and showing a native ad chosen by a stored SDK type,
 * and sends analytics events using the same event identifiers as BannerAdManager. startSession and
 * reportSessionDuration share a session id and a start time in seconds to report at most one
 * duration per session. Most reports skip empty input, and reportStartup stores its value only the
 * first time.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.GdtNativeBridge;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.TimeUtil;

/**
 * 描述：启动页 SDK 管理及统计上报
 */
public class StartupSdkManager {

    private static class InstanceHolder {
        private static final StartupSdkManager INSTANCE = new StartupSdkManager();
    }

    /**
     * Set by checkAndInitSdk and read by showSdk, so checkAndInitSdk must run first; a switch on a
     * null String throws.
     */
    private static String sdkType;
    /**
     * Set by startSession; the duration event is tagged with it.
     */
    private String currentSessionId;
    private long sessionStartTime;

    private StartupSdkManager() {
    }

    public static StartupSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 上报本次会话时长，并重置计时器
     */
    public void reportSessionDuration() {
        // Zero means no session is open or its duration was already reported.
        if (sessionStartTime <= 0) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        // Example: a start at 2000 s and now at 2030 s gives 30 s, which is formatted and sent;
        // the start is then reset, so a second call sends nothing.
        long duration = now - sessionStartTime;
        if (duration > 0) {
            String timeStr = TimeUtil.formatDuration(duration);
            if (!TextUtils.isEmpty(timeStr)) {
                EventTracker.getInstance().logTriple("8C10839FFCB5D8C86FD861E09730D30B", currentSessionId, timeStr);
                sessionStartTime = 0L;
            }
        }
    }

    /**
     * 开始新的会话，记录唯一标识和起始时间
     */
    public void startSession(String sessionId) {
        EventTracker.getInstance().logKeyValue("33DE1D87070B9E0140AF214CC504B8B8", sessionId);
        this.currentSessionId = sessionId;
        this.sessionStartTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 检测 SDK 是否可以初始化
     * @return true 可初始化
     */
    public boolean checkAndInitSdk() {
        if (!AdTimeUtils.isAllowed()) {
            return false;
        }
        // A stored type wins; the app default is used only when nothing is stored.
        sdkType = PrefsUtil.getString("STARTUP_SDK_TYPE", App.getInstance().defaultSdkType);
        // Only type "13" is handled, and it passes when the GDT native ad reports valid; every
        // other type returns false.
        switch (sdkType) {
            case "13":
                return GdtNativeBridge.isNativeAdValid();
        }
        return false;
    }

    /**
     * 按 SDK 类型调用对应的展示方法
     */
    public void showSdk() {
        // Any type other than "13" shows nothing.
        switch (sdkType) {
            case "13":
                GdtNativeBridge.showNativeAd();
                break;
        }
    }

    /**
     * 上报全局 Map 参数（首次记录）
     */
    public void reportStartup(String startup) {
        String savedParams = PrefsUtil.getString("SDK_STARTUP_STR", "");
        // Stored only when nothing is saved yet, so the first value is kept; the event is logged
        // on every call.
        if (TextUtils.isEmpty(savedParams)) {
            PrefsUtil.putString("SDK_STARTUP_STR", startup);
        }
        EventTracker.getInstance().logKeyValueWithFlag("BAF5DC3512EEC5E31230E09EAD0D6EDC", startup, true);
    }

    /**
     * 记录键值对参数
     */
    public void recordParam(String key, String value) {
        // Unlike recordStringEvent, there is no empty check, so empty keys or values are logged
        // too.
        EventTracker.getInstance().logTripleWithFlag("9B07EEC1A9D78734F633DEE5675C8081", key, value, true);
    }

    /**
     * 记录事件
     */
    public void reportEvent(String name) {
        EventTracker.getInstance().logKeyValueWithFlag("1374BD8FA92B13386F73D39DF83D4E50", name, true);
    }

    /**
     * 记录字符串事件
     */
    public void recordStringEvent(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return;
        }
        EventTracker.getInstance().logTripleWithFlag("AF37C250D090E528FA2EAA6E83265FDD", first, second, true);
    }

    /**
     * 记录点击
     */
    public void reportClick(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventTracker.getInstance().logKeyValueWithFlag("D74734E4275C126B3F1B7FD14BF7E07A", url, true);
    }

    /**
     * 记录退出
     */
    public void reportExit(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        EventTracker.getInstance().logKeyValueWithFlag("B444D804DA3DB954DE0A3051287311D2", key, true);
    }
}
