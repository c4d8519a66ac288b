/*
 * Helpers for tests that reach StandInServer. startApp grants storage, then holds the server while
 * Main is built through setup and releases it afterwards, so no answer arrives before Main is
 * resumed. waitFor then polls for what the app's network threads produce. grantStorage can also be
 * called alone and must run before anything touches KeyChain.
 */
package com.jalnoren.server;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.util.FileUtil;
import com.ralbetec.jalnoren.Main;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the jobs that talk to the stand-in server: start the app and wait for what its
 * network threads do.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts Main with storage mounted and granted (KeyChain, where the app keeps its keys, needs
     * it); the server answers once Main is resumed, which reloads KeyChain.
     */
    public static void startApp(StandInServer server) {
        grantStorage();
        // The hold comes before setup and the release sits in finally, so the server is released
        // even if setup throws.
        server.hold();
        try {
            Robolectric.buildActivity(Main.class).setup();
        } finally {
            server.release();
        }
    }

    public static void grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // KeyChain's folder was fixed, in an earlier test's storage, when its class loaded, and
        // Robolectric deletes each test's storage: make that folder again.
        new File(FileUtil.NO_MEDIA_FILE).getParentFile().mkdirs();
    }

    /** Waits up to 10 s, running the main looper, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s bound. The looper is idled after each sleep so posts
        // from worker threads run. On timeout it returns silently, so callers must assert the
        // condition themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
