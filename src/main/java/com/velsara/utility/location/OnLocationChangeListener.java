package com.velsara.utility.location;

import android.location.Location;

/** Receives the device positions that MyLocationClass gets. */
public interface OnLocationChangeListener {
    /** Every position after the first. */
    void onLocationUpdate(Location location);

    /** The first position after the updates start. */
    void onFirstTimeUpdate(Location location);
}
