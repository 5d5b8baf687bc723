// Stand-in for Google location's LocationResult; an update Intent is read by LocationManager's KEY_LOCATION_CHANGED extra.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        // Unlike the library, this stub has no getLocations, so only the last location can be read
        // back.
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public static LocationResult extractResult(Intent intent) {
        Location l = intent == null ? null : intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        return l == null ? null : new LocationResult(Collections.singletonList(l));
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
