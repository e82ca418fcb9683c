// Stand-in for Google Analytics v3's GAServiceManager: hits are kept by their Tracker, nothing is dispatched.
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static final GAServiceManager instance = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return instance;
    }

    // Nothing is queued, so the period changes nothing.
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }
}
