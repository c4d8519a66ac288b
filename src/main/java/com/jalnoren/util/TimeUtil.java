/*
 * Formats second counts and the current clock as text.
 */
package com.jalnoren.util;

import java.util.Locale;

/**
 * 统计用的时间文本
 */
public class TimeUtil {

    /**
     * 秒数转 "时:分:秒", 如 3725 得 "01:02:05"
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped at 24 and widen past two digits, so 360000 gives "100:00:00".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 当前 Unix 时间戳(秒)
     */
    public static String nowTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms past a whole second still reports
        // that second.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
