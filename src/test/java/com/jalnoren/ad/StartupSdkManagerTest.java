/*
 * Checks that StartupSdkManager picks the splash SDK from the STARTUP_SDK_TYPE preference, and
 * that reportStartup stores its string once while reporting every call. The GdtNative and Um
 * plugins are fetched from PluginManager, and their `calls` lists are read to see what the manager
 * did.
 */
package com.jalnoren.ad;

import com.jalnoren.plugin.gdtnative.PluginGdtNative;
import com.jalnoren.plugin.um.PluginUm;
import com.jalnoren.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 14: the splash SDK is chosen from the stored type; the startup string is kept once and
 * reported each time.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupSdkManagerTest {

    @Test
    public void splashSdkChosenFromStoredTypeAndReported() {
        StartupSdkManager manager = StartupSdkManager.getInstance();
        PluginGdtNative gdtNative = (PluginGdtNative) PluginManager.getInstance().getPlugins().get("GdtNative");
        // Cleared first because the plugin instance is shared through PluginManager, so earlier
        // calls would break the exact-list assertion below.
        gdtNative.calls.clear();

        // Type "5" leaves GdtNative untouched, so no call is recorded.
        PrefsUtil.putString("STARTUP_SDK_TYPE", "5");
        assertFalse(manager.checkAndInitSdk());
        assertTrue(gdtNative.calls.isEmpty());

        PrefsUtil.putString("STARTUP_SDK_TYPE", "13");
        assertFalse(manager.checkAndInitSdk());
        // With type "13", showSdk drives GdtNative through isConnected and then connect, in that
        // order.
        manager.showSdk();
        assertEquals(Arrays.asList("isConnected", "connect"), gdtNative.calls);

        manager.reportStartup("first");
        manager.reportStartup("second");
        // The stored value keeps the first string, so the second call did not overwrite it.
        assertEquals("first", PrefsUtil.getString("SDK_STARTUP_STR", ""));
        PluginUm um = (PluginUm) PluginManager.getInstance().getPlugins().get("Um");
        // The Um plugin still received the second string, so every call is reported even though
        // only the first is stored.
        assertTrue(um.calls.contains("setPair BAF5DC3512EEC5E31230E09EAD0D6EDC second"));
    }
}
