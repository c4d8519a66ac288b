/*
 * Checks two logging paths against Robolectric's ShadowLog, which keeps every android.util.Log
 * line of the test with its tag, level and message. LogProxy.logWithTag must write at the level it
 * is given. Logger's lines are counted under the app tag while App.get().debug is flipped in
 * place.
 */
package com.jalnoren.plugin.log;

import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

/**
 * Job 21: LogProxy reaches the Log plugin, which logs at the given level whatever the debug flag;
 * Logger's own lines appear only in debug.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLogTest {

    /**
     * Matches the tag exactly. ShadowLog holds every line of the test, so the count is cumulative.
     */
    private static long count(String tag) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals(tag)).count();
    }

    @Test
    public void logProxyReachesTheLogPluginAndLoggerFollowsDebug() throws Exception {
        LogProxy.logWithTag("Level", "door opened", Log.WARN);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Level").get(0).type);

        App.get().debug = false;
        Logger.logError("hidden");
        Logger.logBiapError("paid");
        // Neither call added a line under the app tag while debug was false.
        assertEquals(0, count("com.example.app"));
        App.get().debug = true;
        Logger.logError("shown");
        // There is exactly one line, from the call made after debug became true.
        assertEquals(1, count("com.example.app"));
        assertEquals("BIAP: paid", ShadowLog.getLogsForTag("GameLog").get(0).msg);
    }
}
