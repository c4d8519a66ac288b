/*
 * Sets an alarm through AlarmBridge, sends its PendingIntent by hand, and follows the shown
 * notification's content intent to the started SplashAct. It then sets a second alarm and checks
 * that NotificationProxy.cancelAll removes the shown notifications and the scheduled alarm. Alarm
 * and notification state is read through Robolectric shadows.
 */
package com.jalnoren.plugin.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.platform.bridge.AlarmBridge;
import com.jalnoren.platform.bridge.NotificationProxy;
import com.ralbetec.jalnoren.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Job 25: an alarm set by the game shows a notification at its time, whose tap opens the app;
 * cancelling all drops shown notifications and the pending alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginAlarmTest {

    @Test
    public void alarmShowsANotificationThatOpensTheAppAndCancelAllClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        AlarmBridge.setAlarm("2030-01-02 08:30");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm string is parsed as local "yyyy-MM-dd HH:mm", and the trigger time must equal
        // that instant in milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-02 08:30").getTime(), alarm.triggerAtTime);
        // Robolectric never fires alarms, so the test sends the alarm's operation itself.
        alarm.operation.send();
        // Idling runs the receiver so the notification is posted before it is read.
        idleMainLooper();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // A tap on the notification is simulated by sending its content intent.
        shown.contentIntent.send();
        idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAct.class.getName(), opened.getComponent().getClassName());

        AlarmBridge.setAlarm("2030-01-03 08:30");
        NotificationProxy.cancelAll();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // peek returns null when no alarm is scheduled, so the second alarm was cancelled as well.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
