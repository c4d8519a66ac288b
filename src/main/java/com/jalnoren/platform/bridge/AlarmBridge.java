/*
 * Passes an alarm time string to the registered alarm plugin's value callback, and drops the call
 * when that plugin is missing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.ValueCallback;

public class AlarmBridge extends BaseBridge {

    public static void setAlarm(String alarmTime) {
        ValueCallback alarmService = getService("Alarm");
        if (alarmService == null) return;

        alarmService.onValue(alarmTime);
    }
}
