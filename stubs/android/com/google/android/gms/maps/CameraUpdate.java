// Stand-in for Google Maps' CameraUpdate: a new target and/or zoom (absolute or relative).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom, zoomBy;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, float zoomBy) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition from) {
        if (position != null) return position;
        float z = Float.isNaN(zoom) ? from.zoom + zoomBy : zoom;
        return new CameraPosition(target != null ? target : from.target, Math.max(2, Math.min(21, z)), from.tilt, from.bearing);
    }
}
