package com.jalnoren.server;

import android.os.Looper;

import com.ralbetec.jalnoren.Main;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the jobs that talk to the stand-in server: start the app and wait for what its
 * network threads do.
 */
public final class AppRun {

    private AppRun() {
    }

    public static void startApp() {
        Robolectric.buildActivity(Main.class).setup();
    }

    /** Waits up to 10 s, running the main looper, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
