// Stand-in for Google Maps' GoogleMap: keeps markers, camera, map type and listeners; its MapView draws them plainly.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    /**
     * Only these three types exist here; the library also has none and hybrid, and MapView paints
     * any other value like normal.
     */
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter adapter;
    private OnMarkerClickListener markerClick;
    private OnMapClickListener mapClick;
    private OnMapLongClickListener longClick;
    private OnInfoWindowClickListener infoClick;
    private Marker infoMarker;
    private View infoView;

    private final Marker.Owner owner = new Marker.Owner() {
        public void remove(Marker m) {
            if (m == infoMarker) hideInfoWindow(m);
            markers.remove(m);
            view.invalidate();
        }

        public void showInfoWindow(Marker m) {
            hideInfoWindow(infoMarker);
            if (!m.isVisible() || !markers.contains(m)) return;
            View v = adapter != null ? adapter.getInfoWindow(m) : null;
            if (v == null && adapter != null) v = adapter.getInfoContents(m);
            // The default window shows only the title, where the real one also shows the snippet;
            // as in the real map, a marker without a title gets no window.
            if (v == null && m.getTitle() != null) {
                TextView t = new TextView(view.getContext());
                t.setText(m.getTitle());
                t.setBackgroundColor(0xFFFFFFFF);
                t.setPadding(16, 8, 16, 8);
                v = t;
            }
            if (v == null) return;
            infoMarker = m;
            infoView = v;
            // The window is the adapter's live view added centred over the MapView, not an image
            // drawn above the marker as the real map renders it.
            view.addView(v, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }

        public void hideInfoWindow(Marker m) {
            if (m == null || m != infoMarker) return;
            view.removeView(infoView);
            infoMarker = null;
            infoView = null;
        }

        public boolean isInfoWindowShown(Marker m) {
            return m != null && m == infoMarker;
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(owner, options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
    }

    public int getMapType() { return mapType; }
    public void setMapType(int type) { mapType = type; view.invalidate(); }
    public UiSettings getUiSettings() { return uiSettings; }

    /** Like the real map, throws without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        // Beyond this permission check nothing happens: no location dot is drawn and there is no
        // isMyLocationEnabled to read the setting back.
        if (enabled && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) { adapter = a; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClick = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClick = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoClick = l; }

    // Not in the real API: read-back and input for tests and for MapView's drawing.

    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    /** The info window's view while one is shown (a child of the MapView), else null. */
    public View getInfoWindowView() { return infoView; }

    /** A tap on the map: closes the info window, then tells the map-click listener. */
    public void performMapClick(LatLng point) {
        owner.hideInfoWindow(infoMarker);
        if (mapClick != null) mapClick.onMapClick(point);
    }

    public void performLongClick(LatLng point) {
        if (longClick != null) longClick.onMapLongClick(point);
    }

    /** A tap on a marker: unless the listener consumes it, shows its info window and centres it. */
    public void performMarkerClick(Marker m) {
        if (markerClick != null && markerClick.onMarkerClick(m)) return;
        m.showInfoWindow();
        // The real map animates this move; here the camera jumps at once.
        moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
    }

    public void performInfoWindowClick(Marker m) {
        if (infoClick != null) infoClick.onInfoWindowClick(m);
    }
}
