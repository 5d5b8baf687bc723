/*
 * Shows a map screen that places pins in several groups and lets the user turn a point into a
 * location code and act on it. A code comes from a long press, a tap on a pin, the map centre or
 * the first GPS fix. Each of these writes the code text together with the latitude and longitude
 * fields, and the action buttons read those values back. Entity pins come from a server search
 * near the device position and are filtered by the chosen category. Saved-location pins come from
 * a local repository, and contact pins come from FavouriteContactMarkerHandler. googleMap stays
 * null until the async map callback runs, so the map-facing methods check it before use, and each
 * pin group sits in its own list so it can be cleared alone.
 */
package com.velsara.ui.fragment.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.LocationInfoWindowAdapter;
import com.velsara.adapter.PlaceListviewAdapter;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.repositeries.LocationTableRepository;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.ClsCommanResponse;
import com.velsara.modal.ClsLocationType;
import com.velsara.modal.Place;
import com.velsara.modal.entity.ClsEntity;
import com.velsara.modal.entity.ClsEntityResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.CreatePool;
import com.velsara.ui.activity.EntityDetailActivity;
import com.velsara.ui.activity.FragmentTitleContainerActivity;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.ui.fragment.favouritelocation.SaveFavouriteLocationFragment;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;
import com.velsara.utility.googlepaces.GooglePlace;
import com.velsara.utility.location.MyLocationClass;
import com.velsara.utility.location.OnLocationChangeListener;
import com.velsara.utility.pluscodegenerator.OpenLocationCode;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Implements OnLocationChangeListener so that MyLocationClass, once setGPSForGetCurrentLocation
 * registers it, can deliver onFirstTimeUpdate and onLocationUpdate here.
 */
public class MapViewFragment extends BaseFragment implements OnLocationChangeListener {

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.txtPlusCode)
    TextViewRegular txtPlusCode;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    @BindView(R.id.imgSet)
    ImageView imgSet;
    @BindView(R.id.imgSave)
    ImageView imgSave;
    @BindView(R.id.txtShare)
    TextViewRegular txtShare;
    @BindView(R.id.place_listview)
    ListView placeListview;
    @BindView(R.id.relGenerateCode)
    RelativeLayout relGenerateCode;
    @BindView(R.id.pool_icon)
    ImageView pool_icon;
    @BindView(R.id.horizontalProgressBar)
    ProgressBar horizontalProgressBar;
    /**
     * Stays null until the first setAdapterPlaceListviiew call. onDestroyView sets it back to null
     * so that a recreated view builds a new adapter for its new ListView.
     */
    PlaceListviewAdapter placeListviewAdapter = null;
    Unbinder unbinder;
    /**
     * Holds the entities from the latest successful syncEntity response. It is null until then,
     * and each later success clears it and replaces it.
     */
    List<ClsEntity> entityList;
    /**
     * Created lazily in setMapTypePOZView once the map exists. The lifecycle and map-type methods
     * check it for null, but zoomAt with a user id does not.
     */
    FavouriteContactMarkerHandler favouriteContactMarkerHandler;
    /**
     * Null until onMapReady stores the map. Entity pins are added to it from syncEntity responses.
     */
    private GoogleMap googleMap;
    private MyLocationClass myLocationClass;
    /**
     * These hold the coordinates behind the code shown in txtPlusCode and are written wherever a
     * non-empty code is set. The pool and save actions send them on with the code, and clearing
     * the code leaves them unchanged.
     */
    private String latitude, longitude;
    /**
     * Pins dropped for generated codes, kept so that the clear button can remove exactly these.
     */
    private List<Marker> pozcodeMarker;
    LocationTableRepository locationTableRepository;
    MyChatContactRepository myChatContactRepository;
    private List<LocationTable> locationTableList;
    /**
     * Created on the first updateLocationMarker pass that finds repository rows, and refilled on
     * each later pass.
     */
    private List<Marker> locationMarker;
    private List<Marker> entityMarker;
    /**
     * Starts empty and is filled by getCategoryTypes with "All" first, then the server's type
     * names. showDialog displays this same list instance.
     */
    ArrayList<String> categories = new ArrayList<>();
    /**
     * "All" lets every entity through; any other value only lets through entities whose type
     * string equals it.
     */
    String selected_category = "All";

    /**
     * The arguments bundle is always empty, so the fragment reads no arguments.
     */
    public static MapViewFragment newInstance() {
        Bundle args = new Bundle();
        MapViewFragment fragment = new MapViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters: views are bound before anything touches them, the marker lists exist before
     * the async map callback can add to them, and the MapView gets onCreate before getMapAsync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, parentView);
        // Fires an async request; the categories arrive later and fill the list used by the
        // category dialog.
        getCategoryTypes();
        // Any local broadcast with action "show_dialog" opens the category picker. onDestroyView
        // unregisters this receiver, so it lives exactly as long as the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("show_dialog"));
        locationTableRepository = new LocationTableRepository(getActivity().getApplication());
        myChatContactRepository = new MyChatContactRepository(getActivity().getApplication());
        // Location updates only start here if permission is already granted. Otherwise the request
        // is sent and MyLocationClass is not created in this method.
        if (!checkPermissions()) {
            askPermission();
        } else {
            setGPSForGetCurrentLocation();
        }
        entityMarker = new ArrayList<>();
        pozcodeMarker = new ArrayList<>();
        mMapView = parentView.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle forwarded by hand. This call pairs with the onResume,
        // onPause, onLowMemory and onDestroy forwards further down.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // Moves the my-location button to the top right, below a top margin. If the view lookup or
        // the cast fails, the exception is swallowed and the button keeps its default place.
        try {

            // Get the my-location button view
            View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // and place it on the top right
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on top right
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rlp.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_72dp);
            locationButton.setLayoutParams(rlp);
        } catch (Exception e) {
        }

        try {
            // Readies the maps library, such as the BitmapDescriptorFactory used for the custom
            // pin icons; a failure is only printed.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gmap) {
                // Everything that needs a live map starts from here: enabling my-location, the
                // info window adapter, drawing pins for the stored map type and centring on the
                // last known position.
                if (gmap != null) {
                    googleMap = gmap;
                    setMyLocationEnable();

                    googleMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(getActivity()));
                    // Restores the stored map type, using MAP_TYPE_POZ when none is saved. That
                    // call also loads the entity, saved-location and contact pins.
                    setMapTypePOZView(POZApp.preferenceData.getIntValueFromKey(MAP_TYPE, MAP_TYPE_POZ));
                    // Utility.getLatLng returns the last position saved by the location callbacks,
                    // or null if none. When present, the camera opens there at zoom 13.
                    LatLng latLng = Utility.getLatLng();
                    if (latLng != null) {
                        zoomAt(latLng.latitude, latLng.longitude);
                    }
                }

                // A long press drops a pin titled with the point's code and makes that point the
                // current code, so the action buttons act on it.
                googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

                    @Override
                    public void onMapLongClick(LatLng point) {

                        OpenLocationCode openLocationCode = new OpenLocationCode(point.latitude, point.longitude);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(point)
                                .title(openLocationCode.getCode());
                        markerOptions.visible(true);
                        latitude = String.valueOf(point.latitude);
                        longitude = String.valueOf(point.longitude);
                        txtPlusCode.setText(openLocationCode.getCode());
                        Marker marker = googleMap.addMarker(markerOptions);
                        pozcodeMarker.add(marker);
                    }

                });
                // Contact pins open the profile dialog and entity pins change nothing. Code and
                // saved-location pins become the current code. Returning false keeps the map's
                // default tap behaviour of showing the info window and centring the pin.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override

                    public boolean onMarkerClick(Marker marker) {
                        if (marker.getTag() instanceof MyChatContact) {
                            showProfileDialog((MyChatContact) marker.getTag(), marker);
                        } else if (!(marker.getTag() instanceof ClsEntity)) {
                            OpenLocationCode openLocationCode = new OpenLocationCode(marker.getPosition().latitude, marker.getPosition().longitude);
                            latitude = String.valueOf(marker.getPosition().latitude);
                            longitude = String.valueOf(marker.getPosition().longitude);
                            txtPlusCode.setText(openLocationCode.getCode());
                        }
                        return false;
                    }

                });
                // The pin's tag decides the screen opened: a LocationTable opens its detail for a
                // result, and a ClsEntity opens the entity detail. Untagged code pins do nothing
                // here.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (marker.getTag() instanceof LocationTable) {

                            LocationTable locationTable = (LocationTable) marker.getTag();
                            Intent intent = new Intent(getActivity(), LocationDetailActivity.class);
                            intent.putExtra("param", locationTable);
                            // REQUEST_LOCATION_SHARE is the request code any result from
                            // LocationDetailActivity will carry.
                            startActivityForResult(intent, REQUEST_LOCATION_SHARE);
                        } else if (marker.getTag() instanceof ClsEntity) {
                            Intent intent = new Intent(getContext(), EntityDetailActivity.class);
                            ClsEntity clsEntity = (ClsEntity) marker.getTag();
                            intent.putExtra("param", clsEntity);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        return parentView;
    }

    /**
     * The adapter is built only on the first call for each view. Later calls just refresh it, so
     * their arrayPlace and receivedListener are not used. Callers must keep updating the first list
     * instance.
     */
    public void setAdapterPlaceListviiew(final ArrayList<Place> arrayPlace, final GooglePlace.OnLocationReceived receivedListener) {

        if (placeListviewAdapter == null) {
            placeListviewAdapter = new PlaceListviewAdapter(getActivity(), arrayPlace);
            placeListview.setAdapter(placeListviewAdapter);

            placeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // arrayPlace is the list captured on the first call, so the position indexes
                    // into that instance. Later calls must keep changing that same list for the
                    // tap to match the row.
                    Place place = arrayPlace.get(pos);
                    receivedListener.onLocationReceived(place.getLat(), place.getLongg());
                    Utility.hideKeyboard(getContext(), getActivity().getCurrentFocus());
                    // Clearing the shared list and notifying the adapter empties the suggestion
                    // list once a place has been chosen.
                    arrayPlace.clear();
                    notifyDatasetPlaceList();

                }
            });
        } else {
            notifyDatasetPlaceList();
        }
    }

    /**
     * Does nothing before the adapter exists, so it is safe to call before the first
     * setAdapterPlaceListviiew.
     */
    public void notifyDatasetPlaceList() {
        if (placeListviewAdapter != null) {

            placeListviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler serves all bound buttons. The four code-action buttons return early when
     * Utility.isValueNull reports the code text as missing.
     */
    @OnClick({R.id.imgClear,
            R.id.imgMap,
            R.id.imgSave,
            R.id.pool_icon,
            R.id.txtShare, R.id.relGenerateCode})
    public void onClick(View view) {
        switch (view.getId()) {
            // Uses the camera target, the point at the centre of the map, as the new code. It adds
            // a pin just like a long press does.
            case R.id.relGenerateCode:
                if (googleMap != null) {
                    LatLng latLng = googleMap.getCameraPosition().target;
                    OpenLocationCode openLocationCode = new OpenLocationCode(latLng.latitude, latLng.longitude);

                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(openLocationCode.getCode());
                    markerOptions.visible(true);
                    latitude = String.valueOf(latLng.latitude);
                    longitude = String.valueOf(latLng.longitude);
                    txtPlusCode.setText(openLocationCode.getCode());
                    Marker marker = googleMap.addMarker(markerOptions);
                    pozcodeMarker.add(marker);
                }
                break;
            // Clears only the code text and the code pins. Entity, saved-location and contact pins
            // stay on the map.
            case R.id.imgClear:
                if (googleMap != null) {
                    txtPlusCode.setText("");
                    removePozcodeMarker();
                }
                break;

            case R.id.pool_icon:
                if (Utility.isValueNull(txtPlusCode)) {
                    return;
                }
                Intent new_intent = new Intent(getActivity(), CreatePool.class);
                new_intent.putExtra("pozcode", txtPlusCode.getText().toString());
                new_intent.putExtra("latitude", latitude);
                new_intent.putExtra("longitude", longitude);
                startActivity(new_intent);
                break;

            case R.id.imgMap:
                if (Utility.isValueNull(txtPlusCode)) {
                    return;
                }
                try {
                    // The code is URL-encoded as UTF-8 before it is handed to the external map
                    // viewer. Any exception from encoding or from launching the viewer is
                    // swallowed.
                    String encodePOZCode = URLEncoder.encode(txtPlusCode.getText().toString(), "utf-8");
                    Utility.viewOnGoogleMap(view.getContext(), encodePOZCode);
                } catch (Exception ex) {
                }
                break;

            case R.id.imgSave:
                if (Utility.isValueNull(txtPlusCode)) {
                    return;
                }
                // The container activity picks its fragment by the simple class name passed in
                // "param". The code and its coordinates travel alongside so the fragment can save
                // them.
                Intent intent = new Intent(getContext(), FragmentTitleContainerActivity.class);
                intent.putExtra("param", SaveFavouriteLocationFragment.class.getSimpleName());
                intent.putExtra("pozcode", txtPlusCode.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
                break;

            case R.id.txtShare:
                // Sharing goes through the host activity, so this only works when the fragment
                // sits inside TabActivity.
                if (Utility.isValueNull(txtPlusCode)) {
                    return;
                }
                ((TabActivity) getActivity()).sharePozcode(txtPlusCode.getText().toString().trim());
                break;
        }
    }


    /**
     * Undoes onPause. It restarts location updates if they were set up, then, once the map exists,
     * re-enables my-location, restarts contact fetching and reloads the saved-location pins from
     * the repository. Any exception is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mMapView.onResume();
            if (myLocationClass != null) {
                myLocationClass.startLocationUpdates();
            }

            if (googleMap != null) {
                setMyLocationEnable();
                if (favouriteContactMarkerHandler != null) {
                    favouriteContactMarkerHandler.startFetchingLocation();
                }
                updateLocationMarker();
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Stops GPS updates and contact fetching while the fragment is not visible, mirroring
     * onResume. Any exception in these steps is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mMapView.onPause();
            myLocationClass.stopLocationUpdate();
            if (favouriteContactMarkerHandler != null) {
                favouriteContactMarkerHandler.cancelLocationFetching();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            mMapView.onLowMemory();
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the location helper and registers this fragment as its listener. From then on,
     * first-fix and update callbacks arrive at onFirstTimeUpdate and onLocationUpdate.
     */
    public void setGPSForGetCurrentLocation() {
        myLocationClass = new MyLocationClass(getActivity());
        myLocationClass.setOnLocationChangeListener(this);
        myLocationClass.setLocationSettingsRequest(30000L);
    }

    /**
     * Asks for both fine and coarse location permission with request code 101.
     */
    private void askPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }

    /**
     * Returns true when either permission is granted, so coarse location alone is enough to start
     * updates.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Ignored until the map is ready. Otherwise it stores the new position for later use by
     * Utility.getLatLng and reloads the nearby entity pins around it.
     */
    @Override
    public void onLocationUpdate(Location location) {
        if (googleMap == null) {
            return;
        }
        if (location == null) {
            return;
        }
        Utility.setLatLng(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));

        syncEntity(location.getLatitude(), location.getLongitude());

    }

    /**
     * Either location permission is enough. When both are missing, the method asks again and
     * leaves the my-location layer off.
     */
    public void setMyLocationEnable() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
            askPermission();
            return;
        }
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }

    }

    /**
     * Handles the first fix: it reloads nearby entities, stores the position and turns on
     * my-location. It then makes the fix the current code with its own pin and moves the camera
     * there at zoom 13.
     */
    @Override
    public void onFirstTimeUpdate(Location location) {
        if (isDestory()) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
            askPermission();
            return;
        }
        if (googleMap == null) {
            return;
        }
        if (location == null) {
            return;
        }

        syncEntity(location.getLatitude(), location.getLongitude());
        Utility.setLatLng(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        setMyLocationEnable();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        latitude = String.valueOf(latLng.latitude);
        longitude = String.valueOf(latLng.longitude);
        OpenLocationCode openLocationCode = new OpenLocationCode(latLng.latitude, latLng.longitude);
        txtPlusCode.setText(openLocationCode.getCode());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(openLocationCode.getCode());
        markerOptions.visible(true);
        Marker marker = googleMap.addMarker(markerOptions);
        pozcodeMarker.add(marker);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

    }

    /**
     * Releases what onCreateView set up: the MapView, the broadcast receiver, the adapter
     * reference (so the next view builds a new one) and the view bindings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        placeListviewAdapter = null;
        unbinder.unbind();
    }

    /**
     * Saves the type and applies it to the map directly, then removes entity and saved-location
     * pins and stops and clears contact pins. If the saved value matches neither POZ constant,
     * later syncEntity and updateLocationMarker calls draw nothing.
     */
    public void setMapType(int mapType) {
        if (googleMap == null) {
            return;
        }
        POZApp.preferenceData.setIntValue(MAP_TYPE, mapType);
        googleMap.setMapType(mapType);
        removeEntityMarker();
        removeLocationMarker();
        if (favouriteContactMarkerHandler != null) {
            favouriteContactMarkerHandler.cancelLocationFetching();
            favouriteContactMarkerHandler.clearMarker();
        }
    }

    /**
     * Saves the type first because syncEntity and updateLocationMarker read it back to decide
     * whether to draw. MAP_TYPE_POZ shows terrain tiles and any other value shows satellite. The
     * contact handler is created once here and restarted on each call.
     */
    public void setMapTypePOZView(int mapType) {
        if (googleMap == null) {
            return;
        }
        POZApp.preferenceData.setIntValue(MAP_TYPE, mapType);
        LatLng latLng = Utility.getLatLng();
        if (latLng != null) {
            syncEntity(latLng.latitude, latLng.longitude);
            updateLocationMarker();
        }
        if (favouriteContactMarkerHandler == null) {
            favouriteContactMarkerHandler = new FavouriteContactMarkerHandler(getActivity(), googleMap);
        }
        favouriteContactMarkerHandler.startFetchingLocation();
        if (mapType == MAP_TYPE_POZ) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }


    /**
     * Moves without animation to the point at zoom 13, and does nothing after the view is
     * destroyed or before the map is ready.
     */
    public void zoomAt(double latitude, double longitude) {
        if (isDestory()) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
    }

    /**
     * Records the followed user's id on the contact handler, which must already exist. Server ids
     * and contact coordinates are parsed from strings, so they must be numeric here. The camera
     * ends on the latitude and longitude passed in.
     */
    public void zoomAt(double latitude, double longitude, int currentUserId) {
        if (isDestory()) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        favouriteContactMarkerHandler.currentUserId = currentUserId;
        if (favouriteContactMarkerHandler.contactList.size() > 0) {
            for (int i = 0; i < favouriteContactMarkerHandler.contactList.size(); i++) {
                MyChatContact myChatContact = favouriteContactMarkerHandler.contactList.get(i);
                if (Integer.parseInt(myChatContact.getServierId()) == currentUserId) {
                    LatLng latLng = new LatLng(Double.parseDouble(myChatContact.getLattitude()), Double.parseDouble(myChatContact.getLongitude()));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }
            }
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
    }

    /**
     * Renders an off-screen marker view into a bitmap and uses it as the pin icon, tagging the pin
     * with the entity so that taps and info windows can find it. With images, the pin is only
     * added when Glide delivers the first one. Without images, it is added at once with the
     * default picture.
     */
    public void createEntityMarker(ClsEntity clsEntity) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View marker = inflater.inflate(R.layout.item_entity_marker, null);
        RelativeLayout relMainLayout = marker.findViewById(R.id.relMainLayout);
        final CircleImageView imgPicture = marker.findViewById(R.id.imgPicture);
        // The entity colour tints the pin background. A colour string that Color.parseColor
        // rejects is ignored, and the default background stays.
        if (!Utility.isValueNull(clsEntity.getEntityColor())) {
            Drawable background = relMainLayout.getBackground();
            if (background != null) {
                try {
                    background.setColorFilter(Color.parseColor(clsEntity.getEntityColor()), PorterDuff.Mode.SRC_ATOP);
                    relMainLayout.setBackground(background);
                } catch (Exception ex) {
                }

            }
        }

        imgPicture.setImageResource(R.drawable.bg_africa);

        // Only the first image of the entity is used for the pin picture.
        if (clsEntity.getImageList() != null && clsEntity.getImageList().size() >= 1) {
            final String imgUrl = "http://media.example:3001/" + clsEntity.getImageList().get(0).getImageName();
            GlideApp.with(getActivity())
                    .asBitmap()
                    .load(imgUrl)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            if (resource != null) {
                                imgPicture.setImageBitmap(resource);
                            } else {
                                imgPicture.setImageResource(R.drawable.bg_africa);
                            }
                            (getActivity().getWindowManager().getDefaultDisplay()).getMetrics(displayMetrics);
                            // The view is never attached to a window, so it has to be measured and
                            // laid out against the screen size by hand before it has a size to
                            // draw. The bitmap then takes its measured width and height.
                            marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
                            marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
                            marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                            marker.buildDrawingCache();
                            Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            marker.draw(canvas);
                            try {
                                // Coordinates come as strings. If parsing or adding fails, the
                                // exception is printed and this entity gets no pin.
                                LatLng latlng = new LatLng(Double.parseDouble(clsEntity.getLattitude()), Double.parseDouble(clsEntity.getLongitude()));
                                Marker custommarker = googleMap.addMarker(new MarkerOptions()
                                        .position(latlng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                                custommarker.setTag(clsEntity);
                                entityMarker.add(custommarker);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            imgPicture.setImageResource(R.drawable.bg_africa);
            (getActivity().getWindowManager().getDefaultDisplay()).getMetrics(displayMetrics);
            marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
            marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            marker.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            marker.draw(canvas);
            try {
                LatLng latlng = new LatLng(Double.parseDouble(clsEntity.getLattitude()), Double.parseDouble(clsEntity.getLongitude()));
                Marker custommarker = googleMap.addMarker(new MarkerOptions()
                        .position(latlng)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                custommarker.setTag(clsEntity);
                entityMarker.add(custommarker);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }


    /**
     * Rebuilds the category list from data.entityTypes[].name when the body reports status 200,
     * with "All" always first. A failed call, another status or a JSON error leaves the previous
     * list as it was.
     */
    public void getCategoryTypes() {
        RetrofitInterface.callToMethod().getCategoryType(Utility.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("R1", String.valueOf(response.body()));
                if (response == null) {

                } else if (response.isSuccessful()) {
                    String jsonResponse = response.body();
                    ClsCommanResponse clsCommanResponse = ClsCommanResponse.getCommonObject(jsonResponse);
                    if (clsCommanResponse.getStatus() == 200) {
                        try {
                            JSONObject obj = new JSONObject(jsonResponse);
                            JSONObject data = obj.optJSONObject("data");
                            JSONArray entityTypes = data.getJSONArray("entityTypes");

                            categories.clear();
                            categories.add("All");
                            for (int i = 0; i < entityTypes.length(); i++) {
                                categories.add(entityTypes.getJSONObject(i).getString("name"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Redraws saved-location pins only when the stored map type is one of the two POZ types. It
     * reloads all rows from the repository, removes the old pins and adds one pin per row, tagged
     * with its LocationTable.
     */
    public void updateLocationMarker() {
        if (getActivity() != null && getActivity().getApplication() != null) {
            if (POZApp.preferenceData.getIntValueFromKey(MAP_TYPE) == MAP_TYPE_POZ || POZApp.preferenceData.getIntValueFromKey(MAP_TYPE) == MAP_SATELLITE_TYPE_POZ) {
                if (locationTableRepository == null) {
                    locationTableRepository = new LocationTableRepository(getActivity().getApplication());
                }
                if (locationTableList != null) {
                    locationTableList.clear();
                }
                // The previous list is cleared before being replaced. A null result returns early
                // and leaves the old pins on the map.
                locationTableList = locationTableRepository.getLocationList();
                if (locationTableList == null) {
                    return;
                }
                removeLocationMarker();
                if (locationMarker == null) {
                    locationMarker = new ArrayList<>();
                }
                int count = 0;
                for (LocationTable locationTable : locationTableList) {
                    try {

                        LatLng latLng = new LatLng(Double.parseDouble(locationTable.getLatitude()), Double.parseDouble(locationTable.getLongitude()));
                        Log.d("LAT_LNG " + locationTable.getTitle() + count, latLng.latitude + "  " + latLng.longitude);
                        // only entries with a valid position are counted
                        count++;
                        // The icon comes from POZApp.map keyed by the row's type. A type missing
                        // from the map, or unparsable coordinates, throws inside the try, so that
                        // row is skipped without a pin.
                        ClsLocationType clsLocationType = POZApp.map.get(locationTable.getType());
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(latLng)
                                .title(locationTable.getTitle())
                                .icon(BitmapDescriptorFactory.fromResource(clsLocationType.getIcon()))
                                .visible(true);
                        Marker marker = googleMap.addMarker(markerOptions);
                        marker.setTag(locationTable);
                        locationMarker.add(marker);
                    } catch (Exception ex) {

                    }
                }

            } else {
                return;
            }
        }
    }

    /**
     * Fetches entities near the given point and redraws their pins. It does nothing unless the
     * stored map type is a POZ type and a connection is available, and it sends latitude and
     * longitude as decimal strings.
     */
    public void syncEntity(double latitude, double longitude) {
        if (POZApp.preferenceData.getIntValueFromKey(MAP_TYPE) == MAP_TYPE_POZ || POZApp.preferenceData.getIntValueFromKey(MAP_TYPE) == MAP_SATELLITE_TYPE_POZ) {

        } else {
            return;
        }
        if (!Utility.isInternetConnectionAvailable(getActivity())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", "" + latitude);
        params.put("longitude", "" + longitude);

        RetrofitInterface.callToMethod()
                .getEntity(Utility.getToken(), params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response may arrive after the view has gone, so it stops before touching any
                // view.
                if (isDestory()) {
                    return;
                }
                // The progress bar is hidden whether the request succeeds or fails.
                horizontalProgressBar.setVisibility(View.INVISIBLE);
                if (response == null) {

                } else if (response.isSuccessful()) {
                    if (entityList != null) {
                        entityList.clear();
                    }
                    String jsonResponse = response.body();
                    // The body is parsed once just for the status and again as the full entity
                    // response, and only status 200 goes on.
                    ClsCommanResponse clsCommanResponse = new Gson().fromJson(jsonResponse, ClsCommanResponse.class);
                    if (clsCommanResponse != null) {
                        if (clsCommanResponse.getStatus() == 200) {
                            ClsEntityResponse entityResponse = new Gson().fromJson(jsonResponse, ClsEntityResponse.class);
                            if (entityResponse != null && entityResponse.getClsEntityData() != null && entityResponse.getClsEntityData().getEntityList() != null) {
                                // Old entity pins are removed only when a new list actually
                                // arrived. Any other outcome leaves the previous pins in place.
                                removeEntityMarker();
                                entityList = entityResponse.getClsEntityData().getEntityList();
                                for (ClsEntity clsEntity : entityList) {
                                    // For example, with selected_category "Hotel", only entities
                                    // whose getType() returns exactly "Hotel" get pins. With
                                    // "All", every entity gets one.
                                    if (selected_category.equals("All")) {
                                        createEntityMarker(clsEntity);
                                    } else if (selected_category.equals(clsEntity.getType())) {
                                        createEntityMarker(clsEntity);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An unauthorised status logs the user out; other error codes are ignored.
                    if (response != null && response.code() == UNAUTHORIZED_ACCESS) {
                        Utility.logout(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory()) {
                    return;
                }
                horizontalProgressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Lists the categories in a dialog; the list is empty if getCategoryTypes has not finished.
     * Choosing one stores it and reloads entities around the last saved position, so the filter
     * applies at once.
     */
    public void showDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.category_dialog, null);
        ListView listView = mView.findViewById(R.id.category_list);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, categories);
        listView.setAdapter(arrayAdapter);
        alert.setView(mView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_category = categories.get(position);
                LatLng latLng = Utility.getLatLng();
                if (latLng != null) {
                    syncEntity(latLng.latitude, latLng.longitude);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens the category dialog for every "show_dialog" broadcast received while the view exists.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDialog();
        }
    };

    /**
     * Removes each tracked pin from the map and empties the list. A null or empty list is a no-op.
     * The code and saved-location variants below follow the same pattern.
     */
    public void removeEntityMarker() {
        if (entityMarker != null && entityMarker.size() >= 1) {
            for (Marker marker : entityMarker) {
                marker.remove();
            }
            entityMarker.clear();
        }
    }

    public void removeLocationMarker() {
        if (locationMarker != null && locationMarker.size() >= 1) {
            for (Marker marker : locationMarker) {
                marker.remove();
            }
            locationMarker.clear();
        }
    }

    public void removePozcodeMarker() {
        if (pozcodeMarker != null && pozcodeMarker.size() >= 1) {
            for (Marker marker : pozcodeMarker) {
                marker.remove();
            }
            pozcodeMarker.clear();
        }
    }

    /**
     * Builds a profile popup for a tapped contact pin with chat, call and map actions. The dialog
     * is dismissed after any of the three is used.
     */
    public void showProfileDialog(final MyChatContact myChatContact, final Marker contactMarker) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_profile_bubble);
        ImageView imgProfileBackground = dialog.findViewById(R.id.imgProfileBackground);
        ImageView imgProfile = dialog.findViewById(R.id.imgProfile);
        TextView txtName = dialog.findViewById(R.id.txtName);
        TextView txtPhonenumber = dialog.findViewById(R.id.txtPhonenumber);
        txtName.setText(myChatContact.getFirstName() + " " + myChatContact.getLastName());
        // Shown as "+" then country code, a space and the number; for example, 44 and 7700900 give
        // "+44 7700900". The call action dials exactly this text.
        txtPhonenumber.setText("+" + myChatContact.getCountryCode() + " " + myChatContact.getPhoneNumber());
        String imgUrl = "http://media.example:3001/" + myChatContact.getProfileImage();
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PhotoActivity.class);
                intent.putExtra("photo", "http://media.example:3001/" + myChatContact.getProfileImage());
                view.getContext().startActivity(intent);
            }
        });
        // The same image URL loads into both the foreground picture and the background, with a
        // placeholder until it arrives.
        GlideApp.with(getActivity())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.bg_africa)
                .into(imgProfile);
        GlideApp.with(getActivity())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.bg_africa)
                .into(imgProfileBackground);
        dialog.findViewById(R.id.linChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("param", myChatContact);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.linCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.dial(getActivity(), txtPhonenumber.getText().toString());
                dialog.dismiss();
            }
        });
        // Builds the code for the contact pin's position, not the current code text, and opens it
        // in the external map viewer. Errors are swallowed.
        dialog.findViewById(R.id.linMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    OpenLocationCode openLocationCode = new OpenLocationCode(contactMarker.getPosition().latitude, contactMarker.getPosition().longitude);
                    String encodePozcode = URLEncoder.encode(openLocationCode.getCode(), "utf-8");
                    Utility.viewOnGoogleMap(view.getContext(), encodePozcode);
                } catch (Exception ex) {

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
