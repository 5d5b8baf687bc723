// Stand-in for Google location's LocationRequest: keeps the fastest interval, which the stand-in's updates follow.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long fastestInterval = 600000;
    private boolean fastestSet;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        if (!fastestSet) fastestInterval = millis / 6;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        fastestSet = true;
        return this;
    }

    /**
     * Priority and max wait time are dropped here, while the real request keeps them.
     */
    public LocationRequest setPriority(int p) { return this; }
    public LocationRequest setMaxWaitTime(long millis) { return this; }

    public long getFastestInterval() { return fastestInterval; }
}
