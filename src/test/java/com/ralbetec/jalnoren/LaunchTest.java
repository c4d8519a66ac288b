/*
 * Launches SplashAct, takes the intent it started and builds Main from that intent. It then checks
 * Main's first content view, its requested orientation, its window flags and the plugin registry.
 * Finally it checks that a second SplashAct, started while Main exists, starts nothing and
 * finishes.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnoren.ad.PluginManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the launcher starts SplashAct, which starts Main once; Main shows the Unity view full
 * screen in landscape with the screen kept on, and the manifest's plugins are created. With
 * -Dlaunch.print=true it prints what shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsMainOnceShowingTheUnityView() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // getNextStartedActivity removes the recorded intent, so it is read once here and reused
        // below to build Main.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building Main from the splash's own intent keeps anything SplashAct put into it.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Boolean.getBoolean reads a system property, not an environment variable. The printing
        // comes before the assertions, so a failing run still shows what came up.
        if (Boolean.getBoolean("launch.print")) {
            System.out.println("Resumed activity: " + main.getClass().getName()
                    + "\nRoot view: " + root.getClass().getName()
                    + "\nPlugins: " + PluginManager.getInstance().getPlugins().keySet());
        }
        assertTrue(root instanceof UnityPlayer);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Timer must be among the plugins that were created at launch.
        assertTrue(PluginManager.getInstance().hasPlugin("Timer"));

        // A second launch while Main lives finishes at once.
        SplashAct again = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Null means no intent at all was started, not even one to bring the existing Main
        // forward.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
