// Stand-in for Google Maps' UiSettings: keeps the flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, zoomControls, compass = true, mapToolbar = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setCompassEnabled(boolean b) { compass = b; }
    public boolean isCompassEnabled() { return compass; }
    public void setMapToolbarEnabled(boolean b) { mapToolbar = b; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
}
