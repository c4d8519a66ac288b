/*
 * Drives RecordProxy through start, pause, resume, save and clear. Robolectric's paused main
 * looper supplies the time: each idleMainLooper call advances the clock the duration is measured
 * by. The test writes the recorder's file itself, so the saved copy can be compared byte for byte.
 */
package com.jalnoren.plugin.record;

import android.os.Environment;

import com.jalnoren.platform.bridge.RecordProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Job 26: the game records through RecordProxy (the Record plugin): the duration counts only
 * recording time, and saving stops and copies the recording to the given path.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRecordTest {

    @Test
    public void recordPauseResumeAndSaveToAPath() throws Exception {
        RecordProxy.startRecord();
        assertTrue(RecordProxy.isRecording());
        // What the microphone would write into the recorder's file.
        byte[] voice = {1, 2, 3, 4};
        // Saving is expected to copy this file from the app cache, so these bytes are what the
        // saved file must hold.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.3gp").toPath(), voice);
        idleMainLooper(2, TimeUnit.SECONDS);
        // The two seconds idled since start count toward the duration.
        RecordProxy.pauseRecord();
        assertTrue(RecordProxy.isPaused());
        idleMainLooper(5, TimeUnit.SECONDS);
        RecordProxy.resumeRecord();
        idleMainLooper(1, TimeUnit.SECONDS);

        File saved = new File(Environment.getExternalStorageDirectory(), "voice/my.3gp");
        RecordProxy.saveRecord(saved.getAbsolutePath());
        assertFalse(RecordProxy.isRecording());
        // Duration trace: 2 s recorded, then 5 s paused and not counted, then 1 s after resume, so
        // 2 + 1 = 3 seconds.
        assertEquals(3f, RecordProxy.getDuration(), 0.01f);
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));

        RecordProxy.clearRecord();
        // After clearRecord the duration is exactly 0, with no tolerance.
        assertEquals(0f, RecordProxy.getDuration(), 0f);
    }
}
