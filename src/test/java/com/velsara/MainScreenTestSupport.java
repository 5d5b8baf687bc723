/*
 * Gives Robolectric tests of the main screen single-call steps: emptying the Room location tables,
 * opening TabActivity with location granted and capturing its GoogleMap, feeding a GPS fix through
 * the shadow LocationManager, picking markers by tag type, writing a small PNG, and posting
 * multipart forms with OkHttp. openMap and moveDevice idle the main looper before returning, so
 * work that the app posted there has already run when the caller checks the screen. The static
 * methods keep no state of their own and reach the app through
 * RuntimeEnvironment.getApplication().
 */
package com.velsara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.velsara.database.DatabaseHelper;
import com.velsara.network.URLS;
import com.velsara.ui.activity.TabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the main screen, map and favourite place tests. */
public final class MainScreenTestSupport {

    private MainScreenTestSupport() {
    }



    /** An empty Room location cache (the database object outlives each test). */
    public static DatabaseHelper emptyDatabase() {
        DatabaseHelper db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        // Both the location table and the location image table are cleared, so a test starts with
        // no places or images left from an earlier test.
        db.locationDoa().deleteAll();
        db.locationImageDao().deleteAll();
        return db;
    }

    /** Grants location, opens the main screen and hands back its map once it is ready. */
    public static GoogleMap openMap(TabActivity[] out) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setupActivity, so the activity already holds it while
        // it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TabActivity activity = Robolectric.setupActivity(TabActivity.class);
        // The activity is handed back through the one-element array because the return value is
        // taken by the map.
        out[0] = activity;
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map through a callback; idling the main looper runs that
        // callback, so map[0] is set on return, or is still null if the callback had not been
        // posted by then.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The device reports this position. */
    public static void moveDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands the fix to the registered location listeners, and idling then runs
        // whatever those listeners posted to the main looper.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Marker> tagged(GoogleMap map, Class<?> tag) {
        List<Marker> list = new ArrayList<>();
        // Matching uses isInstance on the tag, so markers with a null tag never match and tags of
        // a subclass of tag do match.
        for (Marker m : map.getMarkers()) if (tag.isInstance(m.getTag())) list.add(m);
        return list;
    }

    /** A small picture file to upload. */
    public static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8 by 8 ARGB bitmap is written as a PNG into the cache directory; an existing file
        // with the same name is overwritten.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Calls the backend stand-in as the user of token, or as nobody if it is null (form fields name, value, ...; a File value is uploaded). */
    public static String call(String token, String path, Object... fields) throws Exception {
        Request.Builder request = new Request.Builder().url(URLS.SERVER_URL + path);
        if (token != null) request.header("Authorization", token);
        if (fields.length > 0) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // fields alternates name and value, so i steps by two and an odd count throws
            // ArrayIndexOutOfBoundsException. For example, call(token, path, "title", "Home",
            // "photo", file) sends two parts, the second as an image/png file named after file.
            for (int i = 0; i < fields.length; i += 2) {
                if (fields[i + 1] instanceof File) {
                    File f = (File) fields[i + 1];
                    body.addFormDataPart((String) fields[i], f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
                } else {
                    // Values that are not files are sent as String.valueOf, so a null value goes
                    // out as the text "null".
                    body.addFormDataPart((String) fields[i], String.valueOf(fields[i + 1]));
                }
            }
            // The request is a POST only when there are fields; with none, the builder keeps its
            // default GET.
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is read as a string whatever the status code, and try-with-resources closes
            // the response afterwards.
            return response.body().string();
        }
    }
}
