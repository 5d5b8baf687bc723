/*
 * Handles location broadcasts by pulling the last fix out of the intent, storing it locally
 * through Utility.setLatLng, and then sending the same strings to Firestore through
 * updateCurrentLocation.
 */
package com.velsara.locationtracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.utility.Utility;

/**
 * Receives the background location updates that LocationTracking asks for: keeps the position
 * and writes it to this user's Firestore document.
 */
public class LocationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationResult result = LocationResult.extractResult(intent);
        // Any of these cases ends the call with nothing stored or sent: an intent without a
        // location result, a result without a fix, or a logged-out user.
        if (result == null || result.getLastLocation() == null || !Utility.isLogin()) return;
        Location location = result.getLastLocation();
        // Coordinates travel as decimal strings from String.valueOf, for example 12.5 becomes
        // "12.5".
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        Utility.setLatLng(latitude, longitude);
        // Success is ignored and a failure only prints a stack trace, so a failed upload is not
        // retried from here.
        new FirestoreUtils().updateCurrentLocation(latitude, longitude, reference -> { }, Throwable::printStackTrace);
    }
}
