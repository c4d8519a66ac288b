/*
 * Turns a time string from the game into a wake-up alarm. The string is parsed in the device's
 * default time zone and converted to epoch milliseconds. That value goes to AlarmManager with the
 * PendingIntent that AlarmReceiver builds.
 */
package com.jalnoren.plugin.alarm;

import android.app.AlarmManager;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.ValueCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 闹钟插件: 在给定时间("yyyy-MM-dd HH:mm")弹出通知; 新的闹钟替换旧的
 */
public class PluginAlarm extends PluginBase implements ValueCallback {

    @Override
    public void onValue(String alarmTime) {
        try {
            long when = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(alarmTime).getTime();
            AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, AlarmReceiver.buildAlarmIntent());
        } catch (ParseException e) {
            // On text that does not match the pattern, no alarm is set and any earlier one stays.
            e.printStackTrace();
        }
    }
}
