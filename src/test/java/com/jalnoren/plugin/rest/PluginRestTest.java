/*
 * Runs one Main activity through the rest plugin's bridge calls in order: the night-rest switch,
 * rest mode, a scene pause of sounds, and the exit dialog. Storage is mounted and granted before
 * Main starts because KeyChain keeps its values there. The wake and sleep keys are written before
 * the switch is flipped, so the rest check has a window to test. Main must stay alive across every
 * step, since the last one finishes it.
 */
package com.jalnoren.plugin.rest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.jalnoren.ad.NightRestManager;
import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.RestProxy;
import com.jalnoren.platform.bridge.ScenePauseProxy;
import com.jalnoren.platform.bridge.ShutdownProxy;
import com.jalnoren.platform.bridge.SoundProxy;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.util.KeyChain;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Job 24: the rest flag switches night rest, rest mode opens the rest page, a scene pause pauses
 * the plugins' sounds without keeping Home from pausing them again, and the exit dialog's positive button closes Main.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRestTest {

    @Test
    public void restSceneAndExitFromTheGame() {
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The wake and sleep times are equal. With the flag on, the assertions expect rest to be
        // active whatever the test clock says.
        KeyChain.getInstance().put("PC_WakeTime", "00:01");
        KeyChain.getInstance().put("PC_SleepTime", "00:01");
        RestProxy.setRestEnabled("PC_NightRest", false);
        assertFalse(NightRestManager.getInstance().isNightRestActive());
        RestProxy.setRestEnabled("PC_NightRest", true);
        assertTrue(NightRestManager.getInstance().isNightRestActive());

        // Drops the activities Main launched while starting, so the next one read is the one
        // enterRestMode started.
        shadowOf(main).clearNextStartedActivities();
        RestProxy.enterRestMode();
        assertEquals(RestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bgm.mp3";
        // Registers this path with ShadowMediaPlayer as 60000 ms long with no prepare delay, so
        // the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        int key = SoundProxy.playSound(path, true);
        // The scene pause alone must stop the looping sound.
        ScenePauseProxy.pauseScene();
        assertFalse(SoundProxy.isPlaying(key));
        // the game resumes its sounds; Home then still pauses them
        SoundProxy.resumeAll();
        assertTrue(SoundProxy.isPlaying(key));
        // Pausing the activity must pause the sound again, even though the earlier scene pause was
        // undone by resumeAll.
        controller.pause();
        assertFalse(SoundProxy.isPlaying(key));
        controller.resume();

        ShutdownProxy.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click's effect runs through the main looper. idleMainLooper drains it before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
