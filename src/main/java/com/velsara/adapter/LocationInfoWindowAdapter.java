/*
 * Fills Google Maps marker info windows from the marker's tag, using one layout for both ClsEntity
 * and LocationTable tags. getInfoWindow returns null, so the map keeps its default frame and asks
 * getInfoContents for the inside. The map draws the contents as a still picture when the window
 * opens, so an image that arrives later would not appear. Each Glide request therefore has a
 * listener that hides and re-shows an open window once the image is ready, unless it came from the
 * memory cache.
 */
package com.velsara.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.customui.TextViewMedium;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.LocationTable;
import com.velsara.modal.ClsLocationType;
import com.velsara.modal.entity.ClsEntity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Used only for its layout inflater.
     */
    Activity activity;

    public LocationInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the map's default window frame around the view from getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        View v = null;
        // Untagged markers, and tags of any other type, return null, which makes the map fall back
        // to its default contents.
        if (marker.getTag() == null) {
            return null;
        }

        if (marker.getTag() instanceof ClsEntity) {
            v = activity.getLayoutInflater().inflate(R.layout.info_window_location, null);
            setEntityMarker(v, marker);
        } else if (marker.getTag() instanceof LocationTable) {
            v = activity.getLayoutInflater().inflate(R.layout.info_window_location, null);
            setLocationMarker(v, marker);
        }

        return v;
    }

    /**
     * The marker's tag must be a LocationTable. Text, the public/private label, the pin and the
     * image follow the same rules as a "me" row in LocationAdapter.
     */
    public void setLocationMarker(View v, final Marker marker) {
        LocationTable locationTable = (LocationTable) marker.getTag();
        final ImageView img = v.findViewById(R.id.img);
        TextViewMedium txtTitle = v.findViewById(R.id.txtTitle);
        TextViewRegular txtAddress = v.findViewById(R.id.txtAddress);
        ImageView imgPin = v.findViewById(R.id.imgPin);
        TextViewMedium txtPozCode = v.findViewById(R.id.txtPozCode);
        TextViewMedium txtPublic = v.findViewById(R.id.txtPublic);

        txtTitle.setText(locationTable.getTitle());
        txtAddress.setText(locationTable.getAddress()
                + " " + locationTable.getCountry());
        txtPozCode.setText(locationTable.getPozCode());
        txtPublic.setText(locationTable.isPublic() ?
                txtPublic.getContext().getString(R.string.label_public)
                : txtPublic.getContext().getString(R.string.label_private));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img.setClipToOutline(true);
        }

        // Pin icon from the app-wide type map, keyed by the location's type.
        ClsLocationType clsLocationType = POZApp.map.get(locationTable.getType());
        imgPin.setImageResource(clsLocationType.getIcon());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img.setClipToOutline(true);
        }
        if (Utility.isValueNull(locationTable.getImages())) {
            img.setImageResource(R.drawable.bg_africa);
        } else {
            try {
                // Same rule as the list: only the first object's imageName counts, and an empty
                // array, a missing name or bad JSON ends on the fallback drawable.
                JSONArray jsonArray = new JSONArray(locationTable.getImages());
                String absoluteURI = jsonArray.getJSONObject(0).optString("imageName");
                if (!Utility.isValueNull(absoluteURI)) {
                    String imageUrl = "http://maps-app.example:3001/" + absoluteURI;
                    GlideApp.with(img.getContext()).
                            load(imageUrl).
                            listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide apply its own failure handling to
                                    // the view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Re-show the info window so the loaded image gets drawn
                                    if (dataSource != DataSource.MEMORY_CACHE && marker.isInfoWindowShown()) {
                                        marker.hideInfoWindow();
                                        marker.showInfoWindow();
                                    }
                                    // Returning false lets Glide still set the drawable on img.
                                    return false;
                                }
                            }).
                            dontAnimate().
                            placeholder(R.drawable.bg_africa).
                            into(img);
                } else {
                    img.setImageResource(R.drawable.bg_africa);
                }
            } catch (JSONException e) {
                img.setImageResource(R.drawable.bg_africa);
                e.printStackTrace();
            }
        }
    }

    /**
     * The marker's tag must be a ClsEntity. There is no public/private label, and the pin is
     * hidden with INVISIBLE so its space stays in the layout. The image comes from the entity's
     * image list rather than JSON text.
     */
    public void setEntityMarker(View v, final Marker marker) {
        ClsEntity clsEntity = (ClsEntity) marker.getTag();
        final ImageView img = v.findViewById(R.id.img);
        TextViewMedium txtTitle = v.findViewById(R.id.txtTitle);
        TextViewRegular txtAddress = v.findViewById(R.id.txtAddress);
        ImageView imgPin = v.findViewById(R.id.imgPin);
        TextViewMedium txtPozCode = v.findViewById(R.id.txtPozCode);
        TextViewMedium txtPublic = v.findViewById(R.id.txtPublic);

        txtTitle.setText(clsEntity.getTitle());
        txtAddress.setText(clsEntity.getAddress()
                + " " + clsEntity.getCountry());
        txtPozCode.setText(clsEntity.getPozCode());
        txtPublic.setText("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img.setClipToOutline(true);
        }

        imgPin.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img.setClipToOutline(true);
        }
        // A null or empty image list gives the fallback drawable.
        if (clsEntity.getImageList() == null || clsEntity.getImageList().size() < 1) {
            img.setImageResource(R.drawable.bg_africa);
        } else {
            // Only the first image's name is appended to the base address.
            String imageUrl = "http://maps-app.example:3001/" + clsEntity.getImageList().get(0).getImageName();
            GlideApp.with(img.getContext()).load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Re-show the info window so the loaded image gets drawn
                            if (dataSource != DataSource.MEMORY_CACHE && marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                                marker.showInfoWindow();
                            }
                            return false;
                        }
                    })
                    .dontAnimate().placeholder(R.drawable.bg_africa).into(img);
        }
    }
}
