/*
 * Starts Main before each test, then calls WebViewBridge's store methods with App's channel fields
 * set. Each test reads the next started activity's intent to check the store package and market
 * URI that were built.
 */
package com.jalnoren.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.WebViewBridge;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreLauncherTest {

    @Before
    public void launch() {
        // setup() runs create, start and resume, so Main is resumed before any bridge call is
        // made.
        Robolectric.buildActivity(Main.class).setup();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(App.get().getPackageManager()).installPackage(info);
    }

    /** 任务19: GooglePlay 渠道(A005)打开商店详情页, 带 UTM 来源 */
    @Test
    public void otherMarketOnGooglePlayChannelCarriesUtmReferrer() {
        App app = App.get();
        app.channel = "A005";
        app.campaign = "spring";
        // The store package is installed in the shadow package manager before the call, because
        // the intent is expected to name it.
        install("com.android.vending");

        // The spaces around the package name are expected to be trimmed, because the URI below
        // holds com.example.x without them.
        WebViewBridge.openOtherMarket(" com.example.x ");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", intent.getPackage());
        // The referrer is URL-encoded once, so = becomes %3D and & becomes %26. For example,
        // utm_source=其他&utm_medium=A005 appears as shown, followed by campaign spring and the
        // configured term last.
        assertEquals("market://details?id=com.example.x&referrer=utm_source%3D其他%26utm_medium%3DA005"
                + "%26utm_campaign%3Dspring%26utm_term%3D" + App.getConfig().getUtmTerm(), intent.getDataString());
    }

    /** 好评: 按渠道打开本应用在该渠道商店的详情页 */
    @Test
    public void praiseOpensThisAppInChannelStore() {
        App app = App.get();
        app.channel = "A004";

        WebViewBridge.givePraise("");
        // The main looper is idled before the intent is read, so the store start is expected to be
        // posted rather than run at once.
        shadowMainLooper().idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertEquals("market://details?id=" + app.packName, intent.getDataString());
    }
}
