/*
 * Sends each analytics event as one form POST through a lazily created Volley queue, adding
 * device, app key, channel and an epoch-seconds time to the caller's group, id and value.
 * startTrack stores a start time per track id, and endTrack removes it and records the elapsed
 * whole seconds, so the two calls must be paired. The start-time map is guarded by this object's
 * lock.
 */
package com.jalnoren.aiolos;

import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnoren.aiolos.volley.toolbox.StringRequest;
import com.jalnoren.aiolos.volley.toolbox.VolleyFactory;
import com.jalnoren.app.App;
import com.jalnoren.util.Logger;
import com.jalnoren.util.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有统计：每个事件 POST 到数据收集地址 UrlConfig.getDataCollectUrl()；startTrack/endTrack 记录时长。
 */
public class AnalyticsManager {

    private static final AnalyticsManager instance = new AnalyticsManager();

    private RequestQueue queue;
    /**
     * Start times from SystemClock.elapsedRealtime, keyed by track id; a second startTrack for the
     * same id replaces the earlier time.
     */
    private final Map<String, Long> trackStarts = new HashMap<>();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public synchronized void startTrack(String trackId) {
        trackStarts.put(trackId, SystemClock.elapsedRealtime());
    }

    /**
     * 结束计时，以秒为值记一个 "duration" 事件；没有 startTrack 时不记
     */
    public void endTrack(String trackId) {
        Long start;
        synchronized (this) {
            // Removing under the lock means a second endTrack for the same id finds nothing and
            // records nothing.
            start = trackStarts.remove(trackId);
        }
        if (start != null) {
            // Integer division truncates, so 2999 ms is sent as "2"; the track id becomes the
            // group and "duration" the id.
            recordEvent(trackId, "duration", String.valueOf((SystemClock.elapsedRealtime() - start) / 1000));
        }
    }

    public void recordEvent(String group, String id, String value) {
        final Map<String, String> params = new HashMap<>();
        params.put("device", AiolosHelper.getInstance().getDeviceId(App.getContext()));
        params.put("app", String.valueOf(App.getInstance().appKey));
        params.put("channel", String.valueOf(App.getInstance().channel));
        params.put("group", group);
        // Null id or value are sent as "" so every form field is present.
        params.put("id", id == null ? "" : id);
        params.put("value", value == null ? "" : value);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The response body is ignored and failures are only logged, so a failed event is not
        // retried.
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.getDataCollectUrl(),
                response -> { }, error -> Logger.logError("aiolos post failed: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        getQueue().add(request);
    }

    /**
     * Synchronized so concurrent first calls create only one queue.
     */
    private synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = VolleyFactory.newDefaultRequestQueue(App.getContext());
        }
        return queue;
    }
}
