// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(null, target, Float.NaN, 0); }
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(null, target, zoom, 0); }
    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p, null, Float.NaN, 0); }
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, null, zoom, 0); }
    public static CameraUpdate zoomBy(float amount) { return new CameraUpdate(null, null, Float.NaN, amount); }
    public static CameraUpdate zoomIn() { return zoomBy(1); }
    public static CameraUpdate zoomOut() { return zoomBy(-1); }
}
