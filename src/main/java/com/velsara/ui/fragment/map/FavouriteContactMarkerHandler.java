/*
 * Shows markers on a Google map for the user's favourite contacts, skipping anyone in a block
 * relationship, and refreshes them every 30 seconds. startFetchingLocation() posts a runnable that
 * calls checkBlockStatus(). That method rebuilds blockedUsers from the Firestore "users"
 * collection and then calls fetchMyFavouriteContact(). The fetch requests the favourites list over
 * Retrofit, stores contacts with status 1 in the local repository, and calls createProfileMarker()
 * for each one that is not blocked. createProfileMarker() renders a profile view into a bitmap,
 * loading the image with Glide when there is one, and records each marker in markers so
 * clearMarker() can remove them.
 */
package com.velsara.ui.fragment.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.interfaces.Constants;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteContactMarkerHandler {

    /**
     * Ids to hide from the map, rebuilt on each cycle by checkBlockStatus; it can hold duplicates,
     * which only matters for contains() checks.
     */
    ArrayList<String> blockedUsers = new ArrayList<>();
    FirebaseFirestore firestore;
    /**
     * Contacts that got a marker in the latest fetch; created lazily and emptied at the start of
     * each fetch.
     */
    List<MyChatContact> contactList;

    /**
     * Every marker added by createProfileMarker, kept so clearMarker can remove them; null until
     * the first marker is added.
     */
    private List<Marker> markers;
    private Activity activity;
    private GoogleMap googleMap;
    private MyChatContactRepository repository;

    // This is the time interval before making next API call.
    private static int SYNC_INTERVAL = 1000 * 30;

    /**
     * Id of a contact to centre the camera on when it appears in a fetch; it starts at 0.
     */
    int currentUserId = 0;

    /**
     * Class constructor, will pass google map
     *
     * @param activity
     * @param googleMap
     */
    public FavouriteContactMarkerHandler(Activity activity, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.activity = activity;
        this.repository = new MyChatContactRepository(activity);
    }

    /**
     * Runs in two steps: finds the current user's own blockedList, then walks every other user. A
     * user is added when they block the current user or are blocked by them. Any entry that also
     * appears in the current user's list is added as well. A Firestore failure has no listener
     * here, so that cycle skips the fetch and leaves the blocked set empty.
     */
    private void checkBlockStatus() {

        // Cleared at once while the query runs, so the set stays empty until onSuccess refills it.
        blockedUsers.clear();
        firestore = FirebaseFirestore.getInstance();
        firestore.collection("users").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot querySnapshot) {
                if (querySnapshot.isEmpty()) {
                    return;
                }
                ArrayList<DocumentSnapshot> users = (ArrayList) querySnapshot.getDocuments();
                DocumentSnapshot user = null;

                // Finds the current user's own document; if the id appears twice, the last match
                // wins.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getId().equals(Utility.getUserId())) {
                        user = users.get(i);
                    }
                }

                ArrayList<String> myBlockedArray = null;
                try {
                    myBlockedArray = (ArrayList) user.get("blockedList");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing or unreadable blockedList on the current user is treated as blocking
                // no one.
                if (myBlockedArray == null) {
                    myBlockedArray = new ArrayList<String>();
                }

                // Example: the current user is "7" with list ["3"]. User "5" has ["3","7"]: "3" is
                // added because it is in our list, then "7" is us, so "5" is added and the inner
                // loop stops. User "3" has []: our list contains "3", so "3" is added again.
                for (int i = 0; i < users.size(); i++) {

                    if (users.get(i).getId().equals(Utility.getUserId()))
                        continue;

                    ArrayList<String> blockedArray = (ArrayList) users.get(i).get("blockedList");
                    if (blockedArray == null) {
                        blockedArray = new ArrayList<String>();
                    }
                    for (int j = 0; j < blockedArray.size(); j++) {

                        if (myBlockedArray.contains(blockedArray.get(j))) {
                            blockedUsers.add(blockedArray.get(j));
                        } else {
                            if (blockedArray.get(j).equals(Utility.getUserId())) {
                                blockedUsers.add(users.get(i).getId());
                                break;
                            }
                        }
                    }

                    // Covers users the current user blocks, even when their own list is empty.
                    if (myBlockedArray.contains(users.get(i).getId())) {
                        blockedUsers.add(users.get(i).getId());
                    }
                }
                // The fetch starts only after the blocked set has been rebuilt, so its contains()
                // checks see the current cycle's data.
                fetchMyFavouriteContact();
            }
        });

    }

    /**
     * Created on the first startFetchingLocation call, on that thread's looper;
     * cancelLocationFetching does nothing while it is null.
     */
    private Handler handler;
    /**
     * Will be used to fetch the user location
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable schedules itself again only while the activity is alive, so the
            // 30-second cycle ends once the activity is destroyed.
            if (activity != null && !activity.isDestroyed()) {
                checkBlockStatus();
                handler.postDelayed(this, SYNC_INTERVAL);
            }

        }
    };

    /**
     * This method should be called to start fetching others of friends
     */
    public void startFetchingLocation() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing any pending run first keeps only one polling chain, however many times start is
        // called; delay 0 runs the first cycle on the next looper pass.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
    }

    /**
     * This should be called to stop fetching
     */
    public void cancelLocationFetching() {
        if (handler != null) {
            handler.removeCallbacks((runnable));
        }
    }

    /**
     * call to clear marker
     */
    public void clearMarker() {
        // Nothing to remove before the first marker exists or right after a clear.
        if (markers == null || markers.size() <= 0) return;

        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * will fetch user and profile
     */
    private void fetchMyFavouriteContact() {
        // Offline cycles return before contactList is cleared, so the previous list and markers
        // stay in place.
        if (!Utility.isInternetConnectionAvailable(activity)) return;

        if (contactList == null) {
            contactList = new ArrayList<>();
        }

        // Emptied before the request, so the list stays empty if the response fails or has no
        // users.
        contactList.clear();
        RetrofitInterface.callToMethod()
                .getFavouriteContact(Utility.getToken())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // On a failed HTTP response only UNAUTHORIZED_ACCESS leads to logout;
                        // other codes just skip this cycle.
                        if (response == null || !response.isSuccessful()) {
                            // Forbidden - 403 Unauthorized - 401  internal server error - 500 service unavailable - 503 not found - 404
                            if (response != null && Constants.UNAUTHORIZED_ACCESS == response.code()) {
                                Utility.logout(activity);
                            }

                            return;
                        }

                        String responseString = response.body();

                        // The HTTP call can succeed while the status in the body is not 200; that
                        // case also skips the update.
                        if (ClsCommanResponse.getCommonObject(responseString).getStatus() != 200)
                            return;


                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData == null) {
                                return;
                            }

                            JSONArray jsonArray = jsonData.optJSONArray("users");
                            // A missing or empty users array returns before clearMarker, so the
                            // previous markers stay on the map.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                return;
                            }

                            Gson gson = new Gson();
                            MyChatContact myChatContact;
                            // Old markers are removed only once a non-empty list has arrived, just
                            // before the new ones are built.
                            clearMarker();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                myChatContact = gson.fromJson(jsonArray.optJSONObject(i).toString(), MyChatContact.class);
                                if (Utility.getUserId().equals(myChatContact.getServierId())) {
                                    // can't display self marker
                                    continue;
                                }

                                // Only contacts with status 1 are kept. An existing local row just
                                // gets its favourite flag set; a new contact is inserted as
                                // received.
                                if (myChatContact.getStatus() == 1) {
                                    MyChatContact obj = repository.getChatContact(myChatContact.getServierId());
                                    if (obj != null) {
                                        obj.setFavourite(true);
                                        repository.update(obj);
                                    } else repository.insert(myChatContact);


                                    // The block filter runs after the repository update, so
                                    // blocked contacts are still stored locally but get no marker
                                    // and are left out of contactList.
                                    if (!blockedUsers.contains(myChatContact.getServierId())) {
                                        createProfileMarker(myChatContact);
                                        contactList.add(myChatContact);

                                        // Recentres the map at zoom 13 when the contact's server
                                        // id matches currentUserId.
                                        if (Integer.parseInt(myChatContact.getServierId()) == currentUserId) {

                                            LatLng latLng = new LatLng(Double.parseDouble(myChatContact.getLattitude()),
                                                    Double.parseDouble(myChatContact.getLongitude()));
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));

                                        }
                                    }
                                }
                            }

                        } catch (JSONException exception) {

                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });

    }


    /**
     * This method creates the profile marker for particular user
     *
     * @param myChatContact
     */
    private void createProfileMarker(MyChatContact myChatContact) {
        // The marker may be requested after the activity has gone; inflating and drawing against
        // it would then fail.
        if (activity == null || activity.isDestroyed())
            return;


        // inflating view for marker
        final View marker = ((LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_user_marker, null);
        final CircleImageView markerImage = marker.findViewById(R.id.imgPicture);
        // The placeholder is set first, so the view never shows an empty image before the bitmap
        // is rendered.
        markerImage.setImageResource(R.drawable.ic_profile_holder);

        // Without a profile image the marker is rendered at once, without going through Glide.
        if (myChatContact.getProfileImage() == null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            markerImage.setImageResource(R.drawable.ic_profile_holder);
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            marker.setLayoutParams(new ViewGroup.LayoutParams(52,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            marker.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
            marker.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
            marker.buildDrawingCache();
            // The bitmap takes the view's measured size, so it matches the inflated layout rather
            // than the full screen.
            Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            marker.draw(canvas);
            try {
                // Coordinates that cannot be parsed throw here, are caught below, and leave this
                // contact without a marker.
                LatLng latLng = new LatLng(Double.parseDouble(myChatContact.getLattitude()),
                        Double.parseDouble(myChatContact.getLongitude()));
                Marker contactMarker = googleMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                // The contact is attached as the marker's tag so map callbacks can tell which
                // contact a marker stands for.
                contactMarker.setTag(myChatContact);
                if (markers == null) markers = new ArrayList<>();
                markers.add(contactMarker);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        String userImageUrl = "http://app-server.example:3001/" + myChatContact.getProfileImage(); // Image url
        // With an image, rendering waits for Glide, so these markers are added after
        // fetchMyFavouriteContact has already returned.
        GlideApp.with(activity).asBitmap()
                .load(userImageUrl)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Glide may deliver after the activity has been destroyed; drawing and
                        // adding the marker are skipped then.
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }

                        DisplayMetrics displaymetrics = new DisplayMetrics();

                        // A null resource comes only from onLoadFailed below; a fallback drawable
                        // then replaces the placeholder.
                        if (resource != null) {
                            markerImage.setImageBitmap(resource);
                        } else {
                            markerImage.setImageResource(R.drawable.bg_africa);
                        }


                        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        marker.setLayoutParams(new ViewGroup.LayoutParams(52,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        marker.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
                        marker.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
                        marker.buildDrawingCache();
                        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        marker.draw(canvas);
                        try {
                            LatLng latLng = new LatLng(Double.parseDouble(myChatContact.getLattitude()),
                                    Double.parseDouble(myChatContact.getLongitude()));
                            Marker contactMarker = googleMap.addMarker(new MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                            contactMarker.setTag(myChatContact);
                            if (markers == null) markers = new ArrayList<>();
                            markers.add(contactMarker);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load still produces a marker, built through the same rendering
                        // path with the fallback image.
                        onResourceReady(null, null);
                    }
                });
    }
}
