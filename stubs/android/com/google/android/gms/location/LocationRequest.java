// Stand-in for Google location's LocationRequest: keeps the request's settings.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100, PRIORITY_BALANCED_POWER_ACCURACY = 102,
            PRIORITY_LOW_POWER = 104, PRIORITY_NO_POWER = 105;

    private long interval = 3600000, fastestInterval = 600000, maxWaitTime;
    private boolean fastestSet;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!fastestSet) fastestInterval = millis / 6;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        fastestSet = true;
        return this;
    }

    public LocationRequest setPriority(int p) { priority = p; return this; }
    public LocationRequest setSmallestDisplacement(float meters) { smallestDisplacement = meters; return this; }
    public LocationRequest setMaxWaitTime(long millis) { maxWaitTime = millis; return this; }

    public long getInterval() { return interval; }
    public long getFastestInterval() { return fastestInterval; }
    public int getPriority() { return priority; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public long getMaxWaitTime() { return maxWaitTime; }
}
