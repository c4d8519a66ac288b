/*
 * Checks that the pay, account and parent-centre proxies answer unpaid or signed out. It then
 * turns on the IS_HUAWEI_DRM preference and creates Main, so that the DRM plugin refuses once and
 * the content view stays empty.
 */
package com.jalnoren.platform.bridge;

import android.view.ViewGroup;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.app.App;
import com.jalnoren.plugin.huaweidrm.PluginHuaweiDrm;
import com.jalnoren.plugin.huaweipay.PluginHuaweiPay;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 29: payments are answered unpaid, sign-in answers not signed in, and the DRM licence check
 * refuses, so Main shows no game view.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAccountDrmTest {

    @Test
    public void paymentUnpaidNotSignedInAndDrmRefuses() {
        // The pay call's six arguments reach the plugin joined by spaces.
        HuaweiPayBridge.pay("vip", "a", "b", "c", "d", 1);
        PluginHuaweiPay huaweiPay = (PluginHuaweiPay) PluginManager.getInstance().getPlugins().get("HuaweiPay");
        assertTrue(huaweiPay.calls.contains("pay vip a b c d 1"));
        assertFalse(PayProxy.isPayEnabled());
        // The pay status is the string "0", not a boolean.
        assertEquals("0", PayProxy.getPayStatus());
        assertEquals("", HuaweiAccountProxy.getAccountId());
        assertFalse(ParentCenterProxy.isLoggedIn());

        PluginHuaweiDrm drm = (PluginHuaweiDrm) PluginManager.getInstance().getPlugins().get("HuaweiDrm");
        // Counted before and after because the plugin instance is shared and may already hold
        // refusals from earlier runs.
        int refused = drm.refused;
        // commit is used instead of apply, so the flag is written before Main reads it during
        // create.
        App.getInstance().preferences.edit().putBoolean("IS_HUAWEI_DRM", true).commit();
        // Only create runs, which is enough for the licence check to happen and for the view to
        // stay empty.
        Main main = Robolectric.buildActivity(Main.class).create().get();
        assertEquals(refused + 1, drm.refused);
        // No child in the content view means no game view was attached.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildCount() == 0);
    }
}
