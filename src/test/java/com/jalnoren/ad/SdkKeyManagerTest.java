/*
 * Starts the app against the StandInServer proxy. Checks that the startup and banner SDK types and
 * keys from the answer land in preferences, and that the share ids land on SdkKeyManager.
 */
package com.jalnoren.ad;

import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.jalnoren.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 9: at start the startup and banner SDK types and their keys are stored, the share keys kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkKeyManagerTest {

    @Test
    public void startStoresSdkTypesAndKeysAndKeepsShareKeys() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            SdkKeyManager keys = SdkKeyManager.getInstance();
            // The singleton survives between tests, so clearing wxAppId lets the wait detect this
            // run's write.
            keys.wxAppId = null;
            AppRun.startApp(server);
            // Also waits on A6, so the banner keys are stored before the assertions run.
            AppRun.waitFor(() -> keys.wxAppId != null && !"".equals(PrefsUtil.getString("A6", "")));

            assertEquals("13", PrefsUtil.getString("STARTUP_SDK_TYPE", ""));
            assertEquals("skydex-app-7", PrefsUtil.getString("A1", ""));
            assertEquals("skydex-splash-7", PrefsUtil.getString("A3_1", ""));
            assertEquals("11", PrefsUtil.getString("BANNER_SDK_TYPE", ""));
            assertEquals("adwall-app-7", PrefsUtil.getString("A4", ""));
            assertEquals("adwall-banner-7", PrefsUtil.getString("A6", ""));
            assertEquals("wx-app-7", keys.wxAppId);
            assertEquals("wx-template-7", keys.wxTemplateId);
        } finally {
            server.stop();
        }
    }
}
