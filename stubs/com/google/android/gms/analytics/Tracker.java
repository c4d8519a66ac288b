// Stand-in for Google Analytics' Tracker: each hit sent is recorded in {@link #sent}.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Hits sent by every tracker, oldest first ("&tid" tracking id, "&cd" screen name). */
    public static final List<Map<String, String>> sent = new ArrayList<>();

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Records the hit in sent, whereas the real Tracker dispatches it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("&tid", trackingId);
        copy.put("&cd", screenName);
        sent.add(copy);
    }
}
