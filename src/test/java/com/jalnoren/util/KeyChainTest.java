/*
 * Checks that values put into KeyChain come back after clear() drops what it holds in memory, both
 * when read directly and when read through PcKeyChainUtil, and that the NO_MEDIA_FILE marker
 * exists as a file afterwards.
 */
package com.jalnoren.util;

import android.Manifest;
import android.os.Environment;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the key store keeps its values in an XML file on external storage; they survive a
 * reload, and named map files keep their own values.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyChainTest {

    @Test
    public void valuesSurviveReloadFromExternalFiles() {
        // Mounted state and the write permission are set before the first put, so every put below
        // runs with external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        KeyChain.getInstance().put("PC_WakeTime", "06:30");
        KeyChain.getInstance().setValueInFile("test.b", "TEST_DATA", "[1]");
        KeyChain.getInstance().put("TEST_NULL", null); // must not cost the file its other values
        KeyChain.getInstance().clear(); // memory dropped: the next access reads the file again

        assertEquals("06:30", PcKeyChainUtil.instance.getValues("PC_WakeTime", "07:00"));
        // A key that was never put returns the caller's default, here "07:00".
        assertEquals("07:00", PcKeyChainUtil.instance.getValues("PC_NotStored", "07:00"));
        assertEquals("[1]", KeyChain.getInstance().getValueInFile("test.b", "TEST_DATA"));
        assertTrue(new File(FileUtil.NO_MEDIA_FILE).isFile());
    }
}
