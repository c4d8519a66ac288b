/*
 * Receiver for the alarm broadcast: it shows a notification titled with the app's label.
 * buildAlarmIntent always uses request code 0 and FLAG_UPDATE_CURRENT, so repeated calls return
 * the same PendingIntent.
 */
package com.jalnoren.plugin.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.NotificationHelper;

/**
 * 闹钟到点: 弹出通知, 点击通知打开应用(NoticeReceiver)
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * 闹钟的 PendingIntent; 每次都是同一个, 所以设置新闹钟替换旧的, 也能整体取消
     */
    public static PendingIntent buildAlarmIntent() {
        Intent intent = new Intent(App.getInstance(), AlarmReceiver.class);
        return PendingIntent.getBroadcast(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The body text depends on locale, English when isEnglishLocale is true and Chinese
        // otherwise; null is passed as the third argument.
        NotificationHelper.show(label, ApkUtils.isEnglishLocale() ? "It's time to play!" : "时间到了, 快来玩吧!", null);
    }
}
