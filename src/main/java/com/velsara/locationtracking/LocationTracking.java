/*
 * Schedules high-accuracy fused-provider location updates that arrive as broadcasts to
 * LocationUpdateReceiver through a PendingIntent, not a callback. Call initLocationTracking before
 * requestLocationUpdates, because that call reads the request and client it builds and would
 * otherwise hit nulls. stopLocationUpdate rebuilds an identical PendingIntent so the provider can
 * match and drop the registration.
 */
package com.velsara.locationtracking;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

public class LocationTracking {
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private Activity activity;
    /**
     * All three timings are in milliseconds: 30 * 1000 = 30000. Updates are asked for every 30
     * seconds, and a max wait equal to the interval means they are never batched for longer than
     * one interval.
     */
    private int UPDATE_INTERVAL = 30 *1000;
    private int FASTEST_UPDATE_INTERVAL = 30 * 1000;
    private int MAX_WAIT_TIME = 30 * 1000;

    public LocationTracking(Activity activity) {
        this.activity = activity;
    }

    public void initLocationTracking(){
        createLocationRequest();
        setLocationClient();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);
    }

    public void setLocationClient(){
        // The null checks let this run repeatedly and keep the clients created on the first call.
        if (mFusedLocationClient == null)
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        if (mSettingsClient == null)
            mSettingsClient = LocationServices.getSettingsClient(activity);
    }

    public void requestLocationUpdates(){
        // Without location permission the SecurityException is caught, no updates are registered
        // and the caller gets no signal.
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                     getPendingIntent());
        }catch (SecurityException ignored){

        }

    }

    private PendingIntent getPendingIntent(){
        Intent intent = new Intent(activity,LocationUpdateReceiver.class);
        // The fixed request code 1024 and the same target intent make every call yield a matching
        // PendingIntent, which removeLocationUpdates needs in order to find the registration.
        return PendingIntent.getBroadcast(activity,1024,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }
    public void stopLocationUpdate(){
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(getPendingIntent());
    }

}
