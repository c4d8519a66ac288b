/*
 * Builds Main through Robolectric and watches what reaches the shared PluginManager, the Um
 * plugin's recorded calls, the Unity view, the window and the system settings. A ProbePlugin is
 * put into PluginManager before each test, after a dispatchPause, and removed after the test.
 * PluginManager is shared by all tests, so it is reset rather than rebuilt. A recording default
 * uncaught-exception handler is installed once before the class runs, which lets the crash test
 * see that the game's handler forwards to whatever handler was there before it.
 */
package com.ralbetec.jalnoren;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.um.PluginUm;
import com.jalnoren.util.ApkUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 to 5: lifecycle fan-out and sessions, the storage permission, the uninstall callback and
 * the crash report, through Main as the app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    /** Records the lifecycle events that PluginManager hands to plugins. */
    public static class ProbePlugin extends PluginBase {
        /**
         * Events are kept in arrival order. The lifecycle test compares the whole list, so any
         * extra resume or pause dispatched to plugins makes it fail.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onResume() {
            events.add("resume");
        }

        @Override
        public void onPause() {
            events.add("pause");
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Assumes at least one grant result. The permission test passes exactly one, 0 for
            // granted.
            events.add("permission " + requestCode + " " + grantResults[0]);
        }
    }

    private static final List<Throwable> previousHandlerSaw = new ArrayList<>();
    private final ProbePlugin probe = new ProbePlugin();

    @BeforeClass
    public static void installPreviousHandler() {
        // Set before any Main is created, so that a handler installed later finds this one as the
        // previous handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previousHandlerSaw.add(e));
    }

    @Before
    public void addProbe() {
        // PluginManager outlives each test's activities: start from a paused state.
        PluginManager.getInstance().dispatchPause();
        // The probe is put under the key "Probe" so removeProbe can take it out by the same key.
        // JUnit builds a new test object for each test, so each test gets a fresh probe.
        PluginManager.getInstance().getPlugins().put("Probe", probe);
    }

    @After
    public void removeProbe() {
        PluginManager.getInstance().getPlugins().remove("Probe");
    }

    private static List<String> umCalls() {
        // Assumes a PluginUm is registered under "Um". Its calls list lives as long as
        // PluginManager does, so tests clear it before checking.
        return ((PluginUm) PluginManager.getInstance().getPlugins().get("Um")).calls;
    }

    /**
     * Matches a substring of every recorded call, so the text may appear anywhere in a call.
     */
    private static boolean umSaw(String text) {
        for (String call : umCalls()) {
            if (call.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void broadcast(String action) {
        // Sent through the application context. The main looper is then idled so registered
        // receivers run before the caller asserts.
        App.getInstance().sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lifecycleReachesPluginsAndSessionsAndScreenAndCallsPauseAndResume() {
        // Cleared first, so session_start can only come from this test's launch.
        umCalls().clear();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // The Unity player is expected to be the first child of Main's content view; the cast
        // fails if anything else is there.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // startedCount counts started activities: it is 1 after setup and goes back to 0 after
        // stop.
        assertEquals(1, App.getInstance().startedCount);
        assertTrue(umSaw("session_start"));

        controller.pause().resume();
        // Screen off pauses the player. An idle call state below resumes it, and a ringing call
        // pauses it again.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(player.isPaused());
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(!player.isPaused());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(player.isPaused());
        // The six events are setup's resume, the controller's pause and resume, then a pause for
        // screen off, a resume for the idle call and a pause for ringing. So the broadcasts reach
        // plugins as well as the player.
        assertEquals(List.of("resume", "pause", "resume", "pause", "resume", "pause"), probe.events);

        controller.stop();
        // Stopping the only started activity ends the session, which Um reports as session_length.
        assertEquals(0, App.getInstance().startedCount);
        assertTrue(umSaw("session_length"));
    }

    @Test
    public void storagePermissionIsAskedAfterTwoSecondsAndTheAnswerReported() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The request is delayed, so nothing is asked until the main looper has been idled for 2
        // seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Main's request code must match the one passed back to onRequestPermissionsResult below.
        assertEquals(8453, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        umCalls().clear();
        // The answer is given by calling Main's callback directly with one grant.
        // PERMISSION_GRANTED is 0, so the probe is expected to record "permission 8453 0".
        main.onRequestPermissionsResult(8453, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(umSaw("b90b858468b548539acc0079a9f7f269"));
        assertTrue(probe.events.contains("permission 8453 0"));
    }

    @Test
    public void specialDeviceRaisesTheScreenTimeoutWhileResumed() {
        // For this model, Main is expected to raise the system screen-off timeout while resumed
        // instead of setting FLAG_KEEP_SCREEN_ON.
        ShadowBuild.setModel("KidsPad K1");
        // WRITE_SETTINGS is granted so Settings.System values can be written. The starting timeout
        // is 30000 ms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // While Main is resumed the timeout reads 300000 ms, ten times the 30000 set before
        // launch, and pausing brings it back to 30000.
        assertEquals(300000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        controller.pause();
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void uninstallResultIsSentToTheGame() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Cleared so the two uninstall results land at indexes 0 and 1.
        UnityPlayer.sentMessages.clear();

        // uninstallApk is expected to start an ACTION_DELETE activity for a result through the
        // running Main.
        ApkUtils.uninstallApk("org.example.gone");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        // The third element of the Unity message is "1" when the package is gone after RESULT_OK.
        // It is "0" below when the package is still installed after RESULT_CANCELED.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("1", UnityPlayer.sentMessages.get(0)[2]);

        PackageInfo stillThere = new PackageInfo();
        stillThere.packageName = "org.example.kept";
        // Installed so this package is still present when the canceled result comes back.
        shadowOf(App.getInstance().getPackageManager()).installPackage(stillThere);
        ApkUtils.uninstallApk("org.example.kept");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("0", UnityPlayer.sentMessages.get(1)[2]);
    }

    @Test
    public void crashTextGoesToTheLogThenToThePreviousHandler() {
        RuntimeException crash = new RuntimeException("boom");
        // This calls the current default handler, which is expected to be the game's own. That
        // handler logs the crash and then passes the same throwable to the recording handler from
        // @BeforeClass.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("GameLog");
        // The log message starts with the exception message and a newline, followed by the stack
        // trace beginning with the exception's toString: "boom\njava.lang.RuntimeException: boom".
        assertTrue(logged.get(logged.size() - 1).msg.startsWith("boom\njava.lang.RuntimeException: boom"));
        // assertSame shows that the very same throwable is forwarded, not a wrapper around it.
        assertSame(crash, previousHandlerSaw.get(previousHandlerSaw.size() - 1));
    }
}
