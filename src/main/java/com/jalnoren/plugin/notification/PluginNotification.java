/*
 * dispose clears the app's notifications and cancels any pending alarm whose intent matches the
 * one AlarmReceiver builds. PluginAlarm schedules its alarm with that same builder.
 */
package com.jalnoren.plugin.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.alarm.AlarmReceiver;
import com.jalnoren.plugin.api.Disposable;

/**
 * 通知插件: 取消全部通知, 连同还没到点的闹钟
 */
public class PluginNotification extends PluginBase implements Disposable {

    @Override
    public void dispose() {
        ((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        ((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE)).cancel(AlarmReceiver.buildAlarmIntent());
    }
}
