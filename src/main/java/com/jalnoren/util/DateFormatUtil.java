/*
 * Turns the device clock or a given millisecond timestamp into fixed-pattern date and time
 * strings, and tells whether today is Saturday or Sunday. Every method builds its own
 * SimpleDateFormat, which is not thread-safe, so no formatter state is shared and the methods can
 * be called from any thread. All output is in the device's default time zone. The locale is pinned
 * to Locale.CHINA, so the digits do not follow the device language.
 */
package com.jalnoren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化处理
 */
public class DateFormatUtil {

    /**
     * 获取系统当前的毫秒数
     */
    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前日期
     * 格式为yyyy-MM-dd
     */
    public static String getTodayDate() {
        // Month and day are zero-padded, so a four-digit year always gives a ten-character result.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 格式为yyyy-MM-dd
     *
     * @param timeStamp 时间戳
     * @return 日期
     */
    public static String formatDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Logger.logTestError("timeStamp:" + timeStamp);
        // timeStamp is read as milliseconds since the epoch, so a value in seconds lands a
        // thousand times closer to the epoch than intended.
        String time = simpleDateFormat.format(new Date(timeStamp));
        return time;
    }

    /**
     * 获取当前日期
     * 格式为yyyyMMdd
     */
    public static String getTodayCompact() {
        // Reads the clock the same way as getTodayDate but leaves out separators. The eight digits
        // then sort in date order as plain strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 格式化当前时间
     *
     * @param format 格式
     * @return 当前时间
     */
    public static String formatNow(String format) {
        // format is any SimpleDateFormat pattern. An invalid pattern throws
        // IllegalArgumentException here instead of returning text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 获取当前年份
     */
    public static String getCurrentYear() {
        // The year, month and day getters each read the clock separately. A date assembled from
        // three calls can therefore mix two days if midnight passes between them.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 获取当前月份
     */
    public static String getCurrentMonth() {
        // MM always yields two digits, "01" through "12".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 获取当前天数
     */
    public static String getCurrentDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 获取当前时间
     * 时间格式为 HH:mm:ss
     */
    public static String getCurrentTime() {
        // HH is the 0 to 23 hour, so late afternoon reads as 17, not 05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 获取当前时间
     * 时间格式为 HH:mm
     */
    public static String getCurrentHourMinute() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(today);
        return time;
    }
    /**
     * 格式化日期
     * 格式为 yyyyMMdd
     *
     * @param fmtDate
     *            时间戳
     */

    public static String formatCompactDate(long fmtDate) {
        // fmtDate is in milliseconds. For any instant on the same local day, the eight-digit
        // result matches getTodayCompact.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date today = new Date(fmtDate);
        String time = simpleDateFormat.format(today);
        return time;
    }


    /**
     * 格式化日期时间
     * 格式为 yyyyMMddHHmmss
     *
     * @param fmtDate
     *            时间戳
     */

    public static String formatCompactDateTime(long fmtDate) {
        // Gives fourteen digits, the date followed by the 24-hour time. For example, an instant at
        // 14:05:09 local time ends in 140509.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date today = new Date(fmtDate);
        String time = simpleDateFormat.format(today);
        return time;
    }

    /**
     * 今天是否是周末
     *
     * @return 周末
     */
    public static boolean isWeekend() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. After subtracting 1, Sunday is 0 and
        // Saturday is 6, the two values tested below.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        return dayIndex == 0 || 6 == dayIndex;
    }
}
