// Stand-in for Google Analytics v3's Tracker: keeps the values set on it and the hits it sends.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> values = new HashMap<String, String>();
    /**
     * Every hit sent, with the tracker's values merged in. Nothing goes when opted out or on a dry run.
     */
    public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void send(Map<String, String> params) {
        if (analytics.appOptOut || analytics.dryRun) return;
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        sent.add(hit);
    }
}
