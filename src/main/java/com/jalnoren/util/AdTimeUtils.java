/*
 * Static helpers for ad rules. They parse the pipe-separated statistic strings, read on/off
 * switches from PrefsUtil, and run time checks against install time, the wall clock and elapsed
 * realtime. They also build banner layouts, throttle market tips and report events through
 * EventTracker. The only in-memory state is lastBannerRefresh and the downloadStarts map, both
 * guarded by synchronized methods. The tip throttle keeps its timestamps in PrefsUtil instead.
 * recordDownloadStart must come before recordDownloadEnd for a duration to be reported.
 */
package com.jalnoren.util;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广告的时间与开关规则、统计串解析和统计上报.
 * <p>
 * 统计串(下载/安装的 extra、点击的 analyticId)以 "|" 分段: 类型号|来源|名称|标记,
 * 如 "7|selfad"、"8|大全"、"16|media|名称|1"、"game_bus|名称"; 来源为 "media" 的是自媒体广告.
 */
public class AdTimeUtils {

    /**
     * banner 位置: 1 左上, 2 上中, 3 右上, 4 左下, 5 下中, 6 右下; 竖屏手机固定用下中
     */
    public static final int defaultPosition = 5;

    /** 新用户保护期 */
    static final long NEW_USER_MILLIS = 24 * 3600 * 1000L;
    /** SDK banner 两次请求的最短间隔 */
    static final long BANNER_REFRESH_MILLIS = 30 * 1000L;
    /** 同一 analyticId 的商店提示最短间隔 */
    static final long TIP_INTERVAL_MILLIS = 24 * 3600 * 1000L;

    /** 上次请求 SDK banner 的 SystemClock.elapsedRealtime() */
    static long lastBannerRefresh;
    /**
     * Start times in wall-clock ms, keyed by ad position. An entry is removed on end or error, so
     * a later end without a new start reports nothing.
     */
    private static final Map<Integer, Long> downloadStarts = new HashMap<>();

    /* ---------------- 统计串解析 ---------------- */

    /**
     * 按 "|" 分段; null 得空数组
     */
    public static String[] splitExtra(String extra) {
        // The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "7|selfad||" splits into two parts.
        return extra == null ? new String[0] : extra.split("\\|");
    }

    /**
     * 第一段的类型号
     *
     * @throws NumberFormatException 第一段不是数字
     */
    public static int getAdType(String extra) {
        String[] parts = splitExtra(extra);
        if (parts.length == 0) {
            // An empty array comes from null or from a string made only of separators, such as
            // "||". An empty string instead gives one empty part, which parseInt rejects with the
            // same exception type.
            throw new NumberFormatException("empty extra");
        }
        // trim allows spaces around the number, so " 16 |media" gives 16.
        return Integer.parseInt(parts[0].trim());
    }

    /**
     * 第二段的来源, 如 "selfad"、"大全"、"media"; 没有为 ""
     */
    public static String getAdSource(String extra) {
        return field(extra, 1);
    }

    /**
     * 第三段的广告(应用)名称; 没有为 ""
     */
    public static String getAdName(String extra) {
        return field(extra, 2);
    }

    public static boolean isMediaAd(String extra) {
        // For example, "16|media|name|1" is a media ad. The word "media" in any field other than
        // the second does not count.
        return "media".equals(getAdSource(extra));
    }

    /**
     * 来源之后的广告信息 [名称, 标记], 缺的段为 ""
     */
    public static String[] splitAdInfo(String extra) {
        return new String[]{field(extra, 2), field(extra, 3)};
    }

    private static String field(String extra, int index) {
        String[] parts = splitExtra(extra);
        // A missing field gives "" rather than null, so field("7|selfad", 2) is "".
        return index < parts.length ? parts[index] : "";
    }

    /* ---------------- 开关 ---------------- */

    /**
     * 第三方 SDK banner 开关(thirdad_banner_state)为 "1"
     */
    public static boolean isBannerEnabled() {
        return isSwitchOn("thirdad_banner_state");
    }

    /**
     * 欢迎页左下角推荐开关(welcome_re_state)为 "1"
     */
    public static boolean isWelcomeEnabled() {
        return isSwitchOn("welcome_re_state");
    }

    /**
     * 9logo 广告墙开关(ad_wall_state)为 "1"
     */
    public static boolean isLogoEnabled() {
        return isSwitchOn("ad_wall_state");
    }

    private static boolean isSwitchOn(String key) {
        // Only the exact string "1" counts as on. A missing key reads as "" and so counts as off.
        return "1".equals(PrefsUtil.getString(key, ""));
    }

    /**
     * 国内渠道(非 GooglePlay 渠道)用国内 SDK
     */
    public static boolean isDomesticSdk() {
        return !ConnectionUtil.isUtmChannel();
    }

    /* ---------------- 时间规则 ---------------- */

    /**
     * 新用户保护期已过: 首次安装已满 NEW_USER_MILLIS; 此后才出开屏 SDK、才提供付费去广告
     */
    public static boolean isExpired() {
        // Measured with wall-clock time, so changing the device clock changes the result.
        return System.currentTimeMillis() - getFirstInstallTime() >= NEW_USER_MILLIS;
    }

    /**
     * 开屏 SDK 的时间检查: 新用户保护期已过
     */
    public static boolean isAllowed() {
        return isExpired();
    }

    private static long getFirstInstallTime() {
        try {
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            // 0 makes the protection period always count as passed.
            return 0;
        }
    }

    /**
     * 距上次请求 SDK banner 已满 BANNER_REFRESH_MILLIS; 为 true 时记下本次时间
     */
    public static synchronized boolean isBannerRefreshDue() {
        // elapsedRealtime ignores clock changes and keeps counting during sleep, so the 30 s gap
        // holds even if the user changes the time.
        long now = SystemClock.elapsedRealtime();
        // A lastBannerRefresh of 0 means no earlier request, so the first call is always due. For
        // example, after a request at 100000, a call at 120000 is only 20000 ms later and returns
        // false. A call at 130000 returns true and stores 130000.
        if (lastBannerRefresh > 0 && now - lastBannerRefresh < BANNER_REFRESH_MILLIS) {
            return false;
        }
        lastBannerRefresh = now;
        return true;
    }

    /**
     * 当前时间在 [start, end] 内; 时间为 Unix 秒或 "yyyy-MM-dd HH:mm:ss", 解析不了算不在
     */
    public static boolean isInTimeRange(String start, String end) {
        long now = System.currentTimeMillis();
        long from = parseTime(start);
        long to = parseTime(end);
        // A bound that fails to parse makes the whole check false. Both ends of the range are
        // inclusive.
        return from >= 0 && to >= 0 && from <= now && now <= to;
    }

    /**
     * 已到开始时间
     */
    public static boolean isAfterStart(String start) {
        long from = parseTime(start);
        return from >= 0 && from <= System.currentTimeMillis();
    }

    /**
     * @return 毫秒时间, 解析不了为 -1
     */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            // Digit-only text is read as Unix seconds, so "1000" becomes 1000000 ms.
            return Long.parseLong(time) * 1000;
        }
        try {
            // A new SimpleDateFormat on each call avoids sharing a formatter that is not
            // thread-safe. The text is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /* ---------------- banner 位置 ---------------- */

    /**
     * banner 位置固定为 defaultPosition: 非平板, 且竖屏或家长中心 banner 模式
     */
    public static boolean isPositionFixed() {
        // Tablets never fix the position. Phones fix it in portrait, or in any orientation when
        // parentBannerEnabled is set.
        return !UIUtil.isTablet() && (UIUtil.isPortrait() || App.getInstance().parentBannerEnabled);
    }

    /**
     * 自有广告(selfad、default)用自定义 banner, 其余走 SDK banner
     */
    public static boolean isBannerAdType(String adType) {
        return "selfad".equals(adType) || "default".equals(adType);
    }

    /**
     * 按位置(见 defaultPosition)放在内容层的布局参数; 未知位置按 defaultPosition
     */
    public static ViewGroup.LayoutParams getBannerLayoutParams(int position) {
        // Values outside 1-6, including 0, fall back to defaultPosition.
        if (position < 1 || position > 6) {
            position = defaultPosition;
        }
        int vertical = position <= 3 ? Gravity.TOP : Gravity.BOTTOM;
        int[] horizontal = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, vertical | horizontal[(position - 1) % 3]);
    }

    /* ---------------- 商店 ---------------- */

    /**
     * 商店提示类型: analyticId 开头的类型号, 如 "7|selfad" 得 7、"900_home" 得 900; 没有为 0
     */
    public static int getMarketType(String analyticId) {
        if (analyticId == null) {
            return 0;
        }
        int end = 0;
        // Only leading digits are collected. "900_home" stops at the underscore, and "home" leaves
        // end at 0, which gives a result of 0.
        while (end < analyticId.length() && Character.isDigit(analyticId.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : SafeInt.parseIntSafe(analyticId.substring(0, end));
    }

    /**
     * 同一 analyticId 的商店提示 TIP_INTERVAL_MILLIS 内只出一次: 间隔内返回 true;
     * 否则记下本次时间并返回 false
     */
    public static boolean shouldSkipTip(String analyticId) {
        String key = "MARKET_TIP_" + analyticId;
        long now = System.currentTimeMillis();
        // The timestamp is stored as a string. The default "0" means no tip has been recorded, so
        // the first tip is never skipped.
        long last = Long.parseLong(PrefsUtil.getString(key, "0"));
        // For example, after a tip at time T, a call 23 hours later is skipped. A call 24 hours
        // later shows the tip and replaces T with the new time.
        if (last > 0 && now - last < TIP_INTERVAL_MILLIS) {
            return true;
        }
        PrefsUtil.putString(key, String.valueOf(now));
        return false;
    }

    /**
     * 已安装应用的包名列表
     */
    public static List<String> getPackageList() {
        List<String> list = new ArrayList<>();
        for (PackageInfo info : App.getInstance().getPackageManager().getInstalledPackages(0)) {
            list.add(info.packageName);
        }
        return list;
    }

    /* ---------------- 统计 ---------------- */

    public static void recordClick(String analyticId, String packageId) {
        EventTracker.getInstance().logTriple("ad_click", analyticId, packageId);
    }

    /**
     * 非自媒体广告的事件, 值为统计串的来源
     */
    public static void recordEvent(String eventId, String extra) {
        // Logs only the source field, so "7|selfad" logs "selfad" and a null extra logs "".
        EventTracker.getInstance().logKeyValue(eventId, getAdSource(extra));
    }

    /**
     * 广告(类型 22)下载安装的步骤
     */
    public static void recordAdStep(String step) {
        EventTracker.getInstance().logKeyValue("ad_step", step);
    }

    /**
     * 大全 apk(类型 8)下载安装的步骤
     */
    public static void recordApkStep(String step) {
        EventTracker.getInstance().logKeyValue("apk_step", step);
    }

    public static void recordInstallStep(String step, String extra) {
        // Logs the name field, which is "" when the extra has fewer than three fields.
        EventTracker.getInstance().logTriple("install_step", step, getAdName(extra));
    }

    public static void recordInstallComplete(String extra) {
        // Same name field as recordInstallStep, so an extra with fewer than three fields logs "".
        EventTracker.getInstance().logKeyValue("install_complete", getAdName(extra));
    }

    /**
     * 记下该广告位资源开始下载的时间
     */
    public static synchronized void recordDownloadStart(int adPosition) {
        downloadStarts.put(adPosition, System.currentTimeMillis());
    }

    /**
     * 上报该广告位从 recordDownloadStart 到现在的下载用时; 没有开始时间则不报
     */
    public static synchronized void recordDownloadEnd(int adPosition) {
        Long start = downloadStarts.remove(adPosition);
        if (start != null) {
            // Whole seconds rounded down before formatting, so 61500 ms gives 61.
            long seconds = (System.currentTimeMillis() - start) / 1000;
            EventTracker.getInstance().logTriple("selfad_download_time", adPosition + "", TimeUtil.formatDuration(seconds));
        }
    }

    public static synchronized void recordDownloadError(int adPosition, String errorCode) {
        // Removing the start means a later end for the same position reports nothing.
        downloadStarts.remove(adPosition);
        EventTracker.getInstance().logTriple("selfad_download_error", adPosition + "", errorCode);
    }
}
