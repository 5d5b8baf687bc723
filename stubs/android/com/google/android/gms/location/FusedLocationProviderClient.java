// Stand-in for Google location's fused provider: hands on to Android's LocationManager (GPS provider).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        // Only the GPS provider's last fix is read, and the returned task is already complete.
        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener l = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, l);
        // Updates come from GPS alone at the request's fastest interval with no minimum distance;
        // priority and max wait time have no effect, unlike the fused provider.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, l,
                looper != null ? looper : Looper.myLooper());
        return Tasks.forResult(null);
    }

    /** Each update comes as the PendingIntent with a Location under LocationManager.KEY_LOCATION_CHANGED; see LocationResult.extractResult. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, intent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener l = listeners.remove(callback);
        if (l != null) manager.removeUpdates(l);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        manager.removeUpdates(intent);
        return Tasks.forResult(null);
    }
}
