// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker): the code
// only creates and keeps it.
package com.google.android.gms.analytics;

public class Tracker {

    private final String config;

    Tracker(String config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "Tracker(" + config + ")";
    }
}
