/*
 * Calls one entry point on each ad network bridge and checks that it answers with no ad. It then
 * reads each plugin's `calls` list by reflection to confirm the call reached the plugin registered
 * under that service name. The services array has to stay in step with the bridges called above.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.util.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 16: each ad network bridge reaches its plugin, which has no ad to show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkBridgesTest {

    @Test
    public void eachBridgeReachesItsPluginWithNoAdToShow() throws Exception {
        assertFalse(AppodealBridge.isAdReady());
        assertFalse(BaiduMobAdsBridge.isAdReady(1));
        assertFalse(ChartboostBridge.isAdReady());
        assertFalse(CustomBannerBridge.showBanner(1));
        assertFalse(GdtBridge.showSplashAd("s", "b", "n", "i"));
        assertFalse(GdtNativeBridge.isNativeAdValid());
        // Returns nothing, so the non-empty calls list of the Interstitial plugin below is the
        // only sign it ran.
        InterstitialBridge.showInterstitial();
        assertFalse(IronSourceBridge.isAdReady());
        assertFalse(OppoAdProxy.isAdReady(1));
        assertFalse(QihooAdProxy.isAdReady(1));
        assertFalse(SkydexProxy.isAdReady(1));
        // For this bridge, no ad data is an empty string rather than false.
        assertEquals("", JalnorenAdBridge.getAdData(17));
        assertFalse(AdWallBridge.instance.showBanner(1));

        // The answers came from the plugins, not from a missing one.
        String[] services = {"Appodeal", "BaiduMobAds", "Chartboost", "CustomBanner", "Gdt", "GdtNative",
                "Interstitial", "IronSource", "OppoAd", "QihooAd", "Skydex", "JalnorenAd", "AdWall"};
        for (String service : services) {
            // Read through ReflectUtil because the plugins are different classes, each with its
            // own calls field.
            List<?> calls = (List<?>) ReflectUtil.getField(PluginManager.getInstance().getPlugins().get(service), "calls");
            assertFalse(service, calls.isEmpty());
        }
    }
}
