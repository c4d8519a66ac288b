/*
 * Handles a notification tap by starting the app's own launch intent. FLAG_ACTIVITY_NEW_TASK is
 * needed because a receiver context is not an activity. A null launch intent is skipped.
 */
package com.jalnoren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击 NotificationHelper 的通知: 像桌面图标一样打开应用
 */
public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
