/*
 * Measures a session with one static start time: startSession stamps it and logs "session_start",
 * and stopSession reports whole seconds since that stamp as "session_length". For example, 90500
 * ms gives "90".
 */
package com.jalnoren.analytics;

import android.os.SystemClock;

/**
 * 会话统计: 首个 Activity 可见时开始, 最后一个不可见时结束并上报时长(秒)
 */
public class SessionTracker {

    private static long startTime;

    public static void startSession() {
        startTime = SystemClock.elapsedRealtime();
        EventTracker.getInstance().logEvent("session_start");
    }

    public static void stopSession() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        EventTracker.getInstance().logKeyValue("session_length", String.valueOf(seconds));
    }
}
