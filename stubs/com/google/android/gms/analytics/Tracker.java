package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Analytics (not served): a tracker logs and keeps the hits it is sent.
 */
public class Tracker {
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    /**
     * Only logs the hit and keeps it in hits; the library sends it on to Analytics instead.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.d("Tracker", trackingId + " " + hit);
        hits.add(hit);
    }
}
