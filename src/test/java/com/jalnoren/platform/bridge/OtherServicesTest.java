/*
 * Calls each non-ad service bridge and checks the `calls` list of the plugin PluginManager holds
 * for that service. Each entry shows that the call arrived, with its arguments joined by spaces.
 * Google Analytics is checked through Tracker.sent, a list of hit maps in which the screen view
 * and the event are the last two entries.
 */
package com.jalnoren.platform.bridge;

import com.google.android.gms.analytics.Tracker;
import com.jalnoren.ad.PluginManager;
import com.jalnoren.plugin.jalnorenpush.PluginJalnorenPush;
import com.jalnoren.plugin.qihooupdate.PluginQihooUpdate;
import com.jalnoren.plugin.um.PluginUm;
import com.jalnoren.plugin.umengshare.PluginUmengShare;
import com.jalnoren.plugin.videool.PluginVideoOl;
import com.jalnoren.plugin.youtube.PluginYouTube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 30: the other services' bridges reach their stand-ins; Google Analytics sends its hits.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest {

    /**
     * Unchecked cast: the caller picks the plugin type through the type argument, and a wrong type
     * fails with ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T plugin(String service) {
        return (T) PluginManager.getInstance().getPlugins().get(service);
    }

    @Test
    public void bridgesReachTheirServices() {
        UmengService.trackEventWithLabel("level", "3");
        // Expected entries read "<method> <args...>", for example "setPair level 3".
        assertTrue(OtherServicesTest.<PluginUm>plugin("Um").calls.contains("setPair level 3"));
        UmengShareService.share(1, "t", "c", "u", "i");
        // Sharing type 1 reports unsupported, yet the share call above was still passed to the
        // plugin.
        assertFalse(UmengShareService.isShareSupported(1));
        assertTrue(OtherServicesTest.<PluginUmengShare>plugin("UmengShare").calls.contains("shareText 1 t c u i"));
        JalnorenPushBridge.sendPush("t", "b", "c", "e");
        assertTrue(OtherServicesTest.<PluginJalnorenPush>plugin("JalnorenPush").calls.contains("report t b c e"));
        UpdateBridge.checkUpdate("com.jalnoren", 2, null);
        // The null third argument is accepted, and the plugin's record shows only the package and
        // the version.
        assertTrue(OtherServicesTest.<PluginQihooUpdate>plugin("QihooUpdate").calls.contains("checkUpdate com.jalnoren 2"));
        YouTubeBridge.playVideo("v1");
        assertFalse(YouTubeBridge.isReady());
        assertTrue(OtherServicesTest.<PluginYouTube>plugin("YouTube").calls.contains("onLogin v1"));
        VideoOnlineService.openVideo("m.mp4", "1");
        assertTrue(OtherServicesTest.<PluginVideoOl>plugin("VideoOl").calls.contains("sendPair m.mp4 1"));

        GoogleAnalyticsBridge.setScreenName("Home");
        GoogleAnalyticsBridge.sendEventDetailed("game", "", "lbl");
        // setScreenName and then sendEventDetailed send two hits in that order, so they are the
        // second-to-last and last entries.
        Map<String, String> screen = Tracker.sent.get(Tracker.sent.size() - 2);
        Map<String, String> event = Tracker.sent.get(Tracker.sent.size() - 1);
        assertEquals("screenview", screen.get("&t"));
        assertEquals("Home", screen.get("&cd"));
        // &t, &cd and &tid are the Measurement Protocol parameters for hit type, screen name and
        // tracking id.
        assertEquals("UA-00000000-1", screen.get("&tid"));
        // An empty action is sent as "11111".
        assertEquals("game 11111 lbl", event.get("&ec") + " " + event.get("&ea") + " " + event.get("&el"));
    }
}
