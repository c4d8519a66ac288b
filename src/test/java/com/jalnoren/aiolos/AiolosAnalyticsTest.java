/*
 * Sends one analytics event through EventTracker with the app pointed at StandInServer, waits
 * until the server has captured the matching POST, and then checks its method, host, label, value
 * and device id fields. The posted helper finds the request by its group field, so other traffic
 * to "/" is ignored.
 */
package com.jalnoren.aiolos;

import android.net.Uri;

import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.util.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * An event recorded through EventTracker is posted to the data-collection server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiolosAnalyticsTest {

    @Test
    public void eventReachesDataCollectionServer() throws Exception {
        // Started as a proxy so the app's outgoing requests are captured by this server.
        StandInServer server = StandInServer.startAsProxy();
        try {
            AppRun.startApp(server);
            EventTracker.getInstance().logEventStat("job20-event", "label", "extra");
            // The post is sent asynchronously, so waitFor polls until a request carrying the
            // event's group arrives.
            AppRun.waitFor(() -> posted(server) != null);

            Map<String, String> post = posted(server);
            assertNotNull(post);
            assertEquals("POST", post.get("method"));
            // The host must match the configured data-collection URL, which shows the event was
            // routed there.
            assertEquals(Uri.parse(UrlConfig.getDataCollectUrl()).getHost(), post.get("host"));
            assertEquals("label", post.get("id"));
            assertEquals("extra", post.get("value"));
            assertEquals(DeviceInfo.getDeviceId(App.get()), post.get("device"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }

    /**
     * Returns the first request to "/" whose group is "job20-event", or null while none has
     * arrived; the wait loop relies on that null.
     */
    private static Map<String, String> posted(StandInServer server) {
        return server.requestsTo("/").stream()
                .filter(p -> "job20-event".equals(p.get("group"))).findFirst().orElse(null);
    }
}
