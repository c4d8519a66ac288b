/*
 * Tests TimerService through its static calls, so each test stops it and, where counts matter,
 * resets it first, keeping earlier runs from leaking in. Elapsed time advances only as
 * idleMainLooper moves the paused main looper's clock, so seconds here are looper seconds. The
 * second and third tests start Main with storage granted and a wake and sleep time in KeyChain.
 * They then check which activity Main starts under the Chinese and the default English locale.
 */
package com.jalnoren.plugin.timer;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.TimerService;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.util.KeyChain;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PluginTimerTest {

    /**
     * Job 23: start, pause, resume, stop and reset as the game calls them.
     */
    @Test
    public void timerCountsOnlyWhileRunningAndNotPaused() {
        TimerService.stop();
        TimerService.reset();
        TimerService.start();
        idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds idled while running count as 3.
        assertEquals(3, TimerService.getElapsedSeconds());
        TimerService.pause();
        idleMainLooper(2, TimeUnit.SECONDS);
        TimerService.resume();
        idleMainLooper(1, TimeUnit.SECONDS);
        TimerService.stop();
        idleMainLooper(5, TimeUnit.SECONDS);
        // Trace: 3 s running + 2 s paused (not counted) + 1 s after resume = 4. The 5 s after stop
        // add nothing, and the text form is just the number.
        assertEquals("4", TimerService.getElapsedText());
        TimerService.reset();
        // Reset brings the count back to 0 after stop.
        assertEquals(0, TimerService.getElapsedSeconds());
    }

    /**
     * Job 11: outside English, Main's resume starts the timer, which opens the rest page inside
     * the parent-centre rest window; Main's pause stops it.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void nightRestOpensTheRestPageWhileMainIsResumed() {
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Stopped before Main starts, so Main's resume is what starts it here.
        TimerService.stop();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // A rest window that holds all day.
        KeyChain.getInstance().put("PC_WakeTime", "00:01");
        KeyChain.getInstance().put("PC_SleepTime", "00:01");
        // Clears Main's own start-up launches so the next started activity is the one the timer
        // opened.
        shadowOf(controller.get()).clearNextStartedActivities();

        // One looper second lets the running timer tick and check the rest window.
        idleMainLooper(1, TimeUnit.SECONDS);
        Intent rest = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RestActivity.class.getName(), rest.getComponent().getClassName());

        controller.pause();
        // Read after pause. The next 3 s must leave it unchanged, because the pause stopped the
        // timer.
        int elapsed = TimerService.getElapsedSeconds();
        idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(elapsed, TimerService.getElapsedSeconds());
    }

    /**
     * Job 11: in English the rest window opens no rest page, even with the timer started by the
     * game; the timer still counts.
     */
    @Test
    public void noNightRestInEnglish() {
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TimerService.stop();
        // Reset as well, since this test asserts an exact count.
        TimerService.reset();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        KeyChain.getInstance().put("PC_WakeTime", "00:01");
        KeyChain.getInstance().put("PC_SleepTime", "00:01");
        shadowOf(main).clearNextStartedActivities();

        // Started here as the game would. The 2 s idled then give 2 counted seconds but no started
        // activity.
        TimerService.start();
        idleMainLooper(2, TimeUnit.SECONDS);
        // Null means Main started nothing after the clear, despite the all-day window.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, TimerService.getElapsedSeconds());
        // Stopped so the timer does not run on into later tests.
        TimerService.stop();
    }
}
