/*
 * Checks the static rules of AdTimeUtils, one group per test: splitting pipe-separated extra
 * strings, the banner switch with its 30 s refresh gate and placement codes, self-ad time windows
 * and switches, and the new-user period with the once-a-day store tip. Switches are driven by
 * writing PrefsUtil keys. Time is driven by ShadowSystemClock, the real clock in epoch seconds,
 * and the package's firstInstallTime.
 */
package com.jalnoren.util;

import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of AdTimeUtils that the banner, download, store and self-ad code rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTimeUtilsTest {

    @Test
    public void downloadExtraStringsAreParsedByField() {
        assertArrayEquals(new String[]{"game_bus", "Pony"}, AdTimeUtils.splitExtra("game_bus|Pony"));
        assertArrayEquals(new String[]{"game_bus", "Pony"}, AdTimeUtils.splitExtra("game_bus|Pony"));
        // null gives an empty array rather than an exception.
        assertEquals(0, AdTimeUtils.splitExtra(null).length);
        // The first field is parsed as the ad type number.
        assertEquals(7, AdTimeUtils.getAdType("7|selfad"));
        assertFalse(AdTimeUtils.isMediaAd("7|selfad"));
        // The second field comes back as the source, non-ASCII text included.
        assertEquals("大全", AdTimeUtils.getAdSource("8|大全"));
        String media = "16|media|Pony|1";
        assertTrue(AdTimeUtils.isMediaAd(media));
        assertEquals("Pony", AdTimeUtils.getAdName(media));
        // The fields after the second come back as name and extra info.
        assertArrayEquals(new String[]{"Pony", "1"}, AdTimeUtils.splitAdInfo(media));
        // With only two fields, name and extra info come back as empty strings.
        assertArrayEquals(new String[]{"", ""}, AdTimeUtils.splitAdInfo("16|media"));
        try {
            // A non-numeric first field throws NumberFormatException.
            AdTimeUtils.getAdType("game_bus|Pony");
            fail();
        } catch (NumberFormatException expected) {
            // AdDownloadManager catches it and keeps type 0
        }
    }

    @Test
    public void bannerSwitchRefreshIntervalAndPlacement() {
        // Zeroing the last refresh time makes the first check due at once.
        AdTimeUtils.lastBannerRefresh = 0;
        // The banner is off until thirdad_banner_state holds "1".
        assertFalse(AdTimeUtils.isBannerEnabled());
        PrefsUtil.putString("thirdad_banner_state", "1");
        assertTrue(AdTimeUtils.isBannerEnabled());

        assertTrue(AdTimeUtils.isBannerRefreshDue());
        // The true check above starts the interval: 29 s later the refresh is not due, and at
        // exactly 30 s it is.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        assertFalse(AdTimeUtils.isBannerRefreshDue());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AdTimeUtils.isBannerRefreshDue());

        // Placement codes: 1 is top-left and 6 is bottom-right. 0 falls back to defaultPosition,
        // which is bottom centre.
        assertEquals(Gravity.TOP | Gravity.LEFT, gravity(1));
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(6));
        assertEquals(gravity(AdTimeUtils.defaultPosition), gravity(0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(AdTimeUtils.defaultPosition));
        assertTrue(AdTimeUtils.isBannerAdType("selfad"));
        assertTrue(AdTimeUtils.isBannerAdType("default"));
        assertFalse(AdTimeUtils.isBannerAdType("thirdad"));
    }

    private static int gravity(int position) {
        return ((FrameLayout.LayoutParams) AdTimeUtils.getBannerLayoutParams(position)).gravity;
    }

    @Test
    public void selfAdTimeWindowsAndSwitches() {
        // Epoch seconds sent as strings. The same checks also accept yyyy-MM-dd HH:mm:ss text, as
        // the wide window below shows.
        long now = System.currentTimeMillis() / 1000;
        // Trace: a window from now - 60 to now + 60 contains now. A window wholly ahead of now, or
        // wholly past, does not.
        assertTrue(AdTimeUtils.isInTimeRange(now - 60 + "", now + 60 + ""));
        assertFalse(AdTimeUtils.isInTimeRange(now + 60 + "", now + 120 + ""));
        assertFalse(AdTimeUtils.isInTimeRange(now - 120 + "", now - 60 + ""));
        assertTrue(AdTimeUtils.isAfterStart(now - 120 + ""));
        assertFalse(AdTimeUtils.isAfterStart(now + 60 + ""));
        assertTrue(AdTimeUtils.isInTimeRange("2000-01-01 00:00:00", "2999-01-01 00:00:00"));
        // An empty start counts as not yet started.
        assertFalse(AdTimeUtils.isAfterStart(""));

        PrefsUtil.putString("welcome_re_state", "1");
        PrefsUtil.putString("ad_wall_state", "0");
        assertTrue(AdTimeUtils.isWelcomeEnabled());
        // With ad_wall_state at "0", the logo is asserted to be off.
        assertFalse(AdTimeUtils.isLogoEnabled());
    }

    @Test
    public void newUserPeriodAndStoreTipOncePerDay() {
        // Edits the app's own PackageInfo through the shadow package manager so firstInstallTime
        // can be set.
        PackageInfo info = shadowOf(App.get().getPackageManager()).getInternalMutablePackageInfo(App.get().getPackageName());
        // At 23 h since install the user is still new, so ads are not allowed. At 25 h they are,
        // which puts the line between the two.
        info.firstInstallTime = System.currentTimeMillis() - 23 * 3600 * 1000L;
        assertFalse(AdTimeUtils.isExpired());
        assertFalse(AdTimeUtils.isAllowed());
        info.firstInstallTime = System.currentTimeMillis() - 25 * 3600 * 1000L;
        assertTrue(AdTimeUtils.isAllowed());

        assertEquals(7, AdTimeUtils.getMarketType("7|selfad"));
        // Without a numeric first field the market type is 0, and no exception is thrown, unlike
        // getAdType.
        assertEquals(0, AdTimeUtils.getMarketType("selfad"));
        // The first tip call for a key is not skipped, the second one that day is, and a key of
        // another form is not skipped.
        assertFalse(AdTimeUtils.shouldSkipTip("7|selfad"));
        assertTrue(AdTimeUtils.shouldSkipTip("7|selfad"));
        assertFalse(AdTimeUtils.shouldSkipTip("900_home"));
    }
}
