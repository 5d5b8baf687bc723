/*
 * Wraps the fused location client. setLocationSettingsRequest builds a request and, once the
 * device settings check passes, starts updates on the main looper until stopLocationUpdate. The
 * first fix, from the cached last location or the first callback, goes to onFirstTimeUpdate, and
 * the later ones go to onLocationUpdate. Both paths share the firstUpdate flag, which is never set
 * back, so restarting after a stop gives no second first-time call.
 */
package com.velsara.utility.location;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Foreground device positions from the fused provider. The first one goes to onFirstTimeUpdate,
 * the later ones to onLocationUpdate.
 */
public class MyLocationClass {

    private final Activity activity;
    private final FusedLocationProviderClient client;
    private LocationRequest locationRequest;
    private OnLocationChangeListener onLocationChangeListener;
    private boolean firstUpdate = true;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Only the newest location of each batch is passed on.
            deliver(result.getLastLocation());
        }
    };

    public MyLocationClass(Activity activity) {
        this.activity = activity;
        client = LocationServices.getFusedLocationProviderClient(activity);
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        onLocationChangeListener = listener;
    }

    /** Builds a high-accuracy request with this interval and starts updates once the settings allow it. */
    public void setLocationSettingsRequest(long interval) {
        locationRequest = LocationRequest.create()
                .setInterval(interval)
                .setFastestInterval(interval / 2)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                .addOnSuccessListener(response -> startLocationUpdates());
    }

    /** Does nothing before setLocationSettingsRequest or without the location permission. */
    public void startLocationUpdates() {
        if (locationRequest == null) return;
        // Without the location permission these calls throw SecurityException, which is swallowed
        // so nothing starts.
        try {
            // The cached fix is requested only until a first update has arrived. Whichever comes
            // first, the cached fix or the first callback, takes the first-time slot.
            if (firstUpdate) client.getLastLocation().addOnSuccessListener(this::deliver);
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException ignored) {
        }
    }

    public void stopLocationUpdate() {
        client.removeLocationUpdates(locationCallback);
    }

    private void deliver(Location location) {
        // A null location, as getLastLocation gives when nothing is cached, and any fix before a
        // listener is set are dropped without using up the first-time slot.
        if (location == null || onLocationChangeListener == null) return;
        if (firstUpdate) {
            firstUpdate = false;
            onLocationChangeListener.onFirstTimeUpdate(location);
        } else {
            onLocationChangeListener.onLocationUpdate(location);
        }
    }
}
