// Stand-in for Google Maps' UiSettings: the plain map has no buttons to switch.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean b) {}
}
