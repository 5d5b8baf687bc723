/*
 * Shows one chat contact's stored location on a map inside a dialog. onCreateView reads the
 * MyChatContact from the "contactDetail" argument and starts loading the map. onMapReady centres
 * the camera on the contact and loads their profile picture with Glide. The picture is drawn into
 * a custom marker view, which is rendered to a bitmap and used as the marker icon. Tapping the
 * marker or its info window opens a second Dialog with the contact's name, number and picture,
 * plus buttons to chat, call or hand the location as a plus code to Utility.viewOnGoogleMap.
 */
package com.velsara.ui.fragment.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velsara.R;
import com.velsara.database.tables.MyChatContact;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;
import com.velsara.utility.pluscodegenerator.OpenLocationCode;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;

public class UserLocationOnDialog extends DialogFragment implements OnMapReadyCallback {


    /**
     * Needs the fragment's lifecycle calls (onCreate, onResume, onPause, onDestroy, onLowMemory)
     * forwarded to it for the map to show and update.
     */
    MapView mapView;
    GoogleMap map;
    MyChatContact user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_location_on_dialog, container, false);

        mapView=view.findViewById(R.id.mapViewDialog);
        // Callers must put a serializable MyChatContact under this key; without arguments,
        // getArguments() returns null and this line throws.
        user= (MyChatContact) getArguments().getSerializable("contactDetail");

        // MapView needs onCreate before getMapAsync; the map itself arrives later in onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Shows the device location dot while hiding its button; this call needs location
        // permission already granted at runtime.
        map.setMyLocationEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View marker = inflater.inflate(R.layout.item_entity_marker, null);
        final CircleImageView markerImage = marker.findViewById(R.id.imgPicture);
        // Coordinates are stored as strings. parseFloat throws NumberFormatException on a
        // non-numeric value and narrows the value to float precision before LatLng widens it to
        // double.
        LatLng latlng = new LatLng(Float.parseFloat(user.getLattitude()), Float.parseFloat(user.getLongitude()));

        // The profile image path is appended to a fixed server prefix; showProfileDialog rebuilds
        // the same URL.
        String Url = "http://poz.example:3001/" + user.getProfileImage();
        System.out.println("Image URL"+Url);
        // The marker is added only from these callbacks, so it appears once the profile image has
        // loaded or failed to load.
        GlideApp.with(this).asBitmap().load(Url).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                // The bitmap is null only when onLoadFailed forwards its call, and then the
                // bg_africa drawable is used instead.
                if (resource != null) {
                    markerImage.setImageBitmap(resource);
                } else {
                    markerImage.setImageResource(R.drawable.bg_africa);
                }

                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
                marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
                marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                marker.buildDrawingCache();


                // The bitmap takes the measured size, so measure must run first; draw then paints
                // the inflated view, picture included, onto it.
                Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker
                        .getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                marker.draw(canvas);

                try {
                    // Uses the googleMap parameter captured from onMapReady. A failure while
                    // adding is only printed, and the map then shows no marker.
                    googleMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Failure reuses the success path with a null bitmap, so a marker is still placed.
                onResourceReady(null, null);
            }

        });

        // Returning true consumes the click, so the map's default handling (centring and info
        // window) does not run; only the profile dialog opens.
        googleMap.setOnMarkerClickListener(clickedMarker -> {
            showProfileDialog(user, clickedMarker);
            return true;
        });

        googleMap.setOnInfoWindowClickListener(clickedMarker -> showProfileDialog(user, clickedMarker));

        // Moves straight to zoom level 13 on the contact's point; the marker appears separately
        // once the image callback runs.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));

    }

    /**
     * Builds a new plain Dialog on each tap from the contact's fields, with three action rows that
     * each dismiss it.
     */
    public void showProfileDialog(MyChatContact user, Marker marker) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_profile_bubble);


        ImageView imgProfileBackground = dialog.findViewById(R.id.imgProfileBackground);
        ImageView imgProfile = dialog.findViewById(R.id.imgProfile);
        TextView txtName = dialog.findViewById(R.id.txtName);
        TextView txtPhonenumber = dialog.findViewById(R.id.txtPhonenumber);
        txtName.setText(user.getFirstName() + " " + user.getLastName());
        // Example: country code 91 and number 5550100 show as "+91 5550100"; the call button later
        // dials exactly this text.
        txtPhonenumber.setText("+" + user.getCountryCode() + " " + user.getPhoneNumber());

        String ImageUrl = "http://poz.example:3001/" + user.getProfileImage();
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), PhotoActivity.class);
                // PhotoActivity receives the full image URL under "photo".
                i.putExtra("photo", "http://poz.example:3001/" + user.getProfileImage());
                v.getContext().startActivity(i);
            }
        });
        // Both the round picture and the background load the same URL, each showing bg_africa
        // until it arrives.
        GlideApp.with(getActivity()).load(ImageUrl).dontAnimate().placeholder(R.drawable.bg_africa).into(imgProfile);
        GlideApp.with(getActivity()).load(ImageUrl).dontAnimate().placeholder(R.drawable.bg_africa).into
                (imgProfileBackground);

        dialog.findViewById(R.id.linChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Passes the contact object itself under "param", the same Serializable type read
                // in onCreateView.
                intent.putExtra("param", user);
                startActivity(intent);
                dialog.dismiss();

            }
        });


        dialog.findViewById(R.id.linCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the displayed text, plus sign and space included, so the number's format
                // comes from the text set above.
                Utility.dial(getActivity(), txtPhonenumber.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.linMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Encodes the marker's position as an Open Location Code and then URL-encodes
                    // it, since a plus code contains '+', which a URL would read as a space.
                    String code = URLEncoder.encode(new OpenLocationCode(marker.getPosition().latitude,
                            marker.getPosition().longitude).getCode(), "utf-8");
                    Utility.viewOnGoogleMap(v.getContext(), code);
                } catch (Exception e) {

                }

                // The dialog closes whether or not building the code succeeded; any exception
                // there is swallowed.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onResume() {
        // Forwards resume to the MapView so it starts drawing again, paired with the pause below.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature must be requested before content is set, so the title is removed here
        // on the fresh dialog rather than in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    // Size the dialog and clear its default background
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The height is a fixed 450 pixels while the width wraps the content.
            int height = 450;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
