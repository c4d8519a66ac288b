/*
 * Decides whether night rest applies by reading an on/off switch and wake and sleep times from
 * PcKeyChainUtil, converting them and the current clock time to seconds since midnight, and
 * comparing them. It also starts and stops TimerService, which is skipped in English locale or
 * when the "Timer" plugin is not loaded. Other checks match the top or foreground activity against
 * exact class names. A skip flag set by markRestDismissed turns the rest check off from then on.
 */
package com.jalnoren.ad;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.TimerService;
import com.jalnoren.util.DateUtil;
import com.jalnoren.util.PcKeyChainUtil;
import com.jalnoren.util.SafeInt;
import com.jalnoren.util.ApkUtils;

/**
 * Description : 夜间休息管理
 */
public class NightRestManager {

    private static class InstanceHolder {
        private static final NightRestManager INSTANCE = new NightRestManager();
    }

    public static NightRestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Never cleared in this class; since the manager is a singleton, a dismissal holds until the
     * process ends.
     */
    private boolean restSkipped;

    public void startRestTimer() {
        if (isRestDisabled()) {
            return;
        }
        TimerService.start();
    }

    public void stopRestTimer() {
        if (isRestDisabled()) {
            return;
        }
        TimerService.stop();
    }

    /**
     * @return true: 英文环境或未加载 Timer 插件，不执行
     */
    private boolean isRestDisabled() {
        // hasPlugin makes PluginManager build its plugin map if that has not happened yet.
        return ApkUtils.isEnglishLocale() || !PluginManager.getInstance().hasPlugin("Timer");
    }

    /**
     * 将 "HH:mm" 或 "HH:mm:ss" 格式的时间字符串转换为总秒数，"00:00" 按 24 点计算
     *
     * @param t 时间字符串，如 "08:30:00"
     * @return 从 00:00:00 起至该时刻的总秒数
     */
    private long parseTimeToSeconds(String t) {
        String[] sec = t.split(":");// 08:30:00
        // Midnight becomes 24:00 so it counts as the end of the day: "00:00" gives 86400, not 0,
        // while "08:30:00" gives 8 * 3600 + 30 * 60 = 30600.
        if (sec.length >= 2 && sec[0].equals("00") && sec[1].equals("00")) {
            sec[0] = "24";
        }
        // Needs at least two parts; a string without ":" fails on sec[1]. Only a third part is
        // added as seconds, so any further parts are ignored.
        long seconds = SafeInt.parseIntSafe(sec[0]) * 60L * 60L + SafeInt.parseIntSafe(sec[1]) * 60L;
        if (sec.length == 3) {
            seconds = seconds + SafeInt.parseIntSafe(sec[2]);
        }
        return seconds;
    }

    /**
     * @return true: 夜间休息已开启、未被跳过且当前处于休息时段
     */
    public boolean isNightRestActive() {
        String switchValue = PcKeyChainUtil.instance.getValues("PC_NightRest", "1");
        // The default "1" means rest is on unless a different value is stored.
        return !restSkipped && "1".equals(switchValue) && isInRestHours();
    }

    /**
     * @return 当前时刻从 00:00:00 起至今的总秒数
     */
    private long getCurrentTimeOfDay() {
        String now = DateUtil.getFormattedNow();
        // Takes everything from index 11 onward, so the formatted string must have its HH:mm or
        // HH:mm:ss time starting there.
        String t = now.substring(11, now.length());
        return parseTimeToSeconds(t);
    }

    /**
     * @return true: 当前时刻不晚于起床时间或不早于睡觉时间
     */
    private boolean isInRestHours() {
        long wakeTime = getWakeTime();
        long sleepTime = getSleepTime();
        long now = getCurrentTimeOfDay();
        // Both bounds are inclusive and the window wraps midnight: with the defaults 07:00 (25200)
        // and 23:00 (82800), 06:59 and 23:30 fall inside, 12:00 outside, and 00:00:30 is read as
        // 86430, so it also falls inside.
        return now <= wakeTime || now >= sleepTime;
    }

    private long getWakeTime() {
        String wakeTime = PcKeyChainUtil.instance.getValues("PC_WakeTime", "07:00");
        return parseTimeToSeconds(wakeTime);
    }

    private long getSleepTime() {
        String sleepTime = PcKeyChainUtil.instance.getValues("PC_SleepTime", "23:00");
        return parseTimeToSeconds(sleepTime);
    }

    /**
     * 功能：判断当前上是否在受限页面
     * 描述：是否是在主页面或是视频页面
     *
     * @return true:在受限页面  false:不在受限页面
     */
    public boolean isOnRestrictedActivity() {
        // Uses topActivity; isOnRestScreen uses getForegroundActivity instead and also accepts the
        // rest page.
        if (isMainActivity(App.getInstance().topActivity) || isVideoActivity(App.getInstance().topActivity)) {
            return true;
        }
        return false;
    }

    /**
     * 功能：判断当前上是否在受限页面
     * 描述：是否是在 MainActivity 以及 视频播放页 和 休息页
     *
     * @return true:在受限页面  false:不在受限页面
     */
    public boolean isOnRestScreen() {
        try {
            // A null foreground activity gives false, and any exception in these checks is printed
            // and also ends in false.
            if (App.getInstance().getForegroundActivity() == null) {
                return false;
            }
            if (isMainActivity(App.getInstance().getForegroundActivity())) {
                return true;
            }
            if (isVideoActivity(App.getInstance().getForegroundActivity())) {
                return true;
            }
            if (isRestActivity(App.getInstance().getForegroundActivity())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return true: 正在运行休息页面
     */
    public boolean isRunningRestActivity() {
        // Has no catch, so topActivity must be non-null here.
        String className = App.getInstance().topActivity.getClass().getName();
        return "com.jalnoren.plugin.rest.activity.RestActivity".equals(className);
    }

    /**
     * @return true: 正在展示首页界面
     */
    public boolean isMainActivity(Activity topActivity) {
        try {
            // A null activity throws here and is caught, giving false.
            String className = topActivity.getClass().getName();
            return "com.ralbetec.jalnoren.Main".equals(className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return true 正在展示全屏视频播放
     */
    private boolean isVideoActivity(Activity topActivity) {
        try {
            String className = topActivity.getClass().getName();
            return "com.jalnoren.plugin.videool.activity.IqiyiVideoActivity".equals(className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return true: 正在展示休息页
     */
    private boolean isRestActivity(Activity topActivity) {
        try {
            String className = topActivity.getClass().getName();
            return "com.jalnoren.plugin.rest.activity.RestActivity".equals(className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 功能：标记用户跳过了此页
     */
    public void markRestDismissed() {
        restSkipped = true;
    }
}
