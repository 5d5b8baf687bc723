/*
 * Sets up process-wide state when the application starts: crash reporting, the application
 * context, an activity lifecycle tracker, preference access, five font typefaces, three folders on
 * external storage and a table of location types, then turns off Firestore's local cache. All of
 * it lives in public static fields that other code reads directly, so they stay null until
 * onCreate has run. The location-type table is kept twice, as a map from a numeric key to a
 * ClsLocationType and as a list in key order, so that getType(int) can index by key and
 * getType(String) can search by name.
 */
package com.velsara;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.res.ResourcesCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.velsara.activitytracker.ActivityLifeCycleTracker;
import com.velsara.modal.ClsLocationType;
import com.velsara.utility.PreferenceData;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static fields work as globals that are filled once per process in onCreate; a read that
 * happens before onCreate finishes sees null.
 */
@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public class POZApp extends MultiDexApplication {

    public static String RESIZE_IMAGE_PATH;
    public static List<ClsLocationType> list;
    public static PreferenceData preferenceData;
    public static HashMap<Integer,ClsLocationType> map;
    public static Context CONTEXT;
    public static String SAVE_LOCATION;
    public static ActivityLifeCycleTracker tracker;
    public static Typeface TYPEFACE_BOLD,
    TYPEFACE_LIGHT,
            TYPEFACE_MEDIUM,
            TYPEFACE_REGULAR,
            TYPEFACE_THIN;
    public static String PROFILE_PATH;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before the rest of the setup, so the steps that follow run
        // with it already in place.
        Fabric.with(this, new Crashlytics());
        CONTEXT = getApplicationContext();
        // The tracker's constructor registers its lifecycle callbacks on this application, so only
        // activities created after this line are recorded.
        tracker = new ActivityLifeCycleTracker(this);
        preferenceData = new PreferenceData(this);
        TYPEFACE_BOLD = ResourcesCompat.getFont(this, R.font.roboto_bold);
        TYPEFACE_LIGHT = ResourcesCompat.getFont(this, R.font.roboto_light);
        TYPEFACE_MEDIUM = ResourcesCompat.getFont(this, R.font.roboto_medium);
        TYPEFACE_REGULAR = ResourcesCompat.getFont(this, R.font.roboto_regular);
        TYPEFACE_THIN = ResourcesCompat.getFont(this, R.font.roboto_thin);
        // Each folder sits under the external storage root, and the path is stored whether or not
        // mkdirs succeeds.
        PROFILE_PATH = makeDir("/pozApp/profile");
        SAVE_LOCATION = makeDir("/pozApp/updateLocation");
        RESIZE_IMAGE_PATH = makeDir("/pozApp/images/resize/");
        initilizeLocationType();
        // With the local cache off, Firestore get() calls read from the server and fail when it
        // cannot be reached. Settings can change only before any other call starts Firestore.
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(firestoreSettings);
    }

    // Joins the external storage root and the given suffix, creates any missing folders including
    // parents, and returns the absolute path; for example "/pozApp/profile" gives
    // "<root>/pozApp/profile", and the trailing slash of "/pozApp/images/resize/" is dropped
    // because File normalises the path.
    public static String makeDir(String path) {
        File fie = new File(Environment.getExternalStorageDirectory().getPath() + path);
        if (!fie.exists()) {
            fie.mkdirs();
        }
        return fie.getAbsolutePath();
    }

    // Recreates the folder path when the field is still null, which is the case before onCreate
    // has run.
    public static String getResizeImagePath() {
        if (RESIZE_IMAGE_PATH == null)
            RESIZE_IMAGE_PATH = makeDir("/pozApp/images/resize/");
        return RESIZE_IMAGE_PATH;
    }

    // Each call builds a new map and list and replaces the old ones; the list is filled from the
    // map by key, so list index and map key name the same entry.
    public static void initilizeLocationType(){
        map=new HashMap<>();
        list=new ArrayList<>();
        map.put(0,new ClsLocationType( R.drawable.ic_default_marker,"POZ Location"));
        map.put(1,new ClsLocationType( R.drawable.pin_airport,"Airport"));
        map.put(2,new ClsLocationType( R.drawable.pin_bank,"Bank"));
        map.put(3,new ClsLocationType( R.drawable.pin_bar_wine_shop,"Bar (Wine shop)"));
        map.put(4,new ClsLocationType( R.drawable.pin_barbour_shop,"Barbour shop"));
        map.put(5,new ClsLocationType( R.drawable.pin_busstop,"Bus stop"));
        map.put(6,new ClsLocationType( R.drawable.pin_beauti_parlour,"Beauty parlor"));
        map.put(7,new ClsLocationType( R.drawable.pin_bike_dealer,"Bike dealer"));
        map.put(8,new ClsLocationType( R.drawable.pin_church,"Church"));
        map.put(9,new ClsLocationType( R.drawable.pin_collage,"Collages"));
        map.put(10,new ClsLocationType( R.drawable.pin_food_street,"Food Street"));
        map.put(11,new ClsLocationType( R.drawable.pin_gift_shop,"Gift Shop"));
        map.put(12,new ClsLocationType( R.drawable.pin_groccery_store,"Grocery Store"));
        map.put(13,new ClsLocationType( R.drawable.pin_home,"Home"));
        map.put(14,new ClsLocationType( R.drawable.pin_hospital,"Hospital"));
        map.put(15,new ClsLocationType( R.drawable.pin_hostel,"Hostel"));
        map.put(16,new ClsLocationType( R.drawable.pin_hotel,"Hotel"));
        map.put(17,new ClsLocationType( R.drawable.pin_mosque,"Mosque"));
        map.put(18,new ClsLocationType( R.drawable.pin_playground,"Play ground"));
        map.put(19,new ClsLocationType( R.drawable.pin_postoffice,"Post office"));
        map.put(20,new ClsLocationType( R.drawable.pin_railway_station,"Railway stations"));
        map.put(21,new ClsLocationType( R.drawable.pin_resturant,"Restaurant"));
        map.put(22,new ClsLocationType( R.drawable.pin_school,"School"));
        map.put(23,new ClsLocationType( R.drawable.pin_shopping_mall,"Shopping mall"));
        map.put(24,new ClsLocationType( R.drawable.pin_temple,"Temple"));
        map.put(25,new ClsLocationType( R.drawable.pin_water_park,"Water park"));
        map.put(26,new ClsLocationType( R.drawable.pin_wild_park,"Wild Park"));

        // The bound 26 must match the highest key put above; a key added past it would be in the
        // map but not in the list.
        for (int key=0;key<=26;key++){
            list.add(map.get(key));
        }
    }
     // Because list index equals key, getType(3) returns the "Bar (Wine shop)" entry; a position
     // outside 0 to 26 makes list.get throw.
     public static ClsLocationType getType(int pos){
         return list.get(pos);
     }
     // Matches the name exactly and with case, and returns its key; an unknown name returns 0,
     // which is also the key of "POZ Location".
     public static int getType(String name){
         for(Map.Entry<Integer,ClsLocationType> entry: map.entrySet()){
            if(entry.getValue().getName().equals(name)) return entry.getKey();
         }
         return 0;
     }

}
