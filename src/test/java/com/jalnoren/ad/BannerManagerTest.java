/*
 * Robolectric test that drives a banner from request to removal. The stored switches pick provider
 * "2", and BannerManager asks the Gdt plugin at the default position. The provider's view is then
 * shown through BannerAdManager, and hideBanner detaches it.
 */
package com.jalnoren.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.pay.PluginPay;
import com.jalnoren.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: the banner position is resolved, the SDK chosen by the stored type is asked, and the
 * banner view with its close button is added to the current activity and removed on hide.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    @After
    public void unpaid() {
        // The plugins outlive the test.
        ((PluginPay) PluginManager.getInstance().getPlugins().get("Pay")).paid = false;
    }

    @Test
    public void sdkBannerChosenByStoredTypeIsAddedAndRemoved() {
        // A real activity, whose content frame is where the banner is expected to be attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtil.putString("thirdad_banner_state", "1");
        PrefsUtil.putString("BANNER_SDK_TYPE", "2");
        // commit writes synchronously, so the flag is in place before showBanner runs.
        App.getInstance().preferences.edit().putBoolean("NO_BANNER_STATE", true).commit();
        // The test's own call sets paid, which allows the close button.
        ((PluginPay) PluginManager.getInstance().getPlugins().get("Pay")).paid = true;
        final View adView = new View(activity);
        // Registered under "2", the type stored in BANNER_SDK_TYPE, so this provider's view is the
        // one that gets shown.
        BannerAdManager.getInstance().registerProvider("2", new BannerAdManager.BannerProvider() {
            public View getBannerView() {
                return adView;
            }

            public String getBannerKey() {
                return "gdt_banner";
            }
        });

        // A portrait phone always shows the banner at the default position (5: bottom centre).
        BannerManager.getInstance().showBanner(1);
        // The Gdt plugin records its calls as text. "isEnabled 5" proves that the position passed
        // on was 5.
        assertTrue(((PluginGdt) PluginManager.getInstance().getPlugins().get("Gdt")).calls.contains("isEnabled 5"));

        // The SDK has an ad: it asks the manager to show it.
        BannerAdManager.getInstance().showBanner(5);
        ViewGroup container = (ViewGroup) adView.getParent();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // Two children: the ad view and the close button that paid allows.
        assertEquals(2, container.getChildCount());
        // The container sits directly in the activity's content frame.
        assertTrue(container.getParent() == activity.findViewById(android.R.id.content));

        BannerManager.getInstance().hideBanner();
        assertNull(adView.getParent());
    }
}
