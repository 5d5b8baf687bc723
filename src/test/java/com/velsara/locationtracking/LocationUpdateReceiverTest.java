package com.velsara.locationtracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: a background location update reaches this user's Firestore document. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateReceiverTest {

    @Test
    public void deliveredLocationUpdatesTheUsersFirestoreDocument() throws Exception {
        TestBackend.start();
        String myId = TestBackend.logIn(TestBackend.signUp("Asha", "91", "9845011111"));
        new FirestoreUtils().login(myId, "token", reference -> { }, Throwable::printStackTrace);
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTracking tracking = new LocationTracking(activity);
        tracking.initLocationTracking();
        tracking.requestLocationUpdates();

        double latitude = 12 + Math.random();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.5946);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Screen.waitFor(() -> {
            DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(myId).get().getResult();
            return String.valueOf(latitude).equals(user.getString("latitude"));
        });
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(myId).get().getResult();
        assertEquals("77.5946", user.getString("longitude"));
        assertEquals(latitude, Utility.getLatLng().latitude, 0);
    }
}
