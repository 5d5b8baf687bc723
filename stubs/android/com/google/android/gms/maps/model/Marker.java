// Stand-in for Google Maps' Marker: keeps its state; removal and the info window go through the map that made it.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What the map does for its markers. */
    public interface Owner {
        void remove(Marker m);
        void showInfoWindow(Marker m);
        void hideInfoWindow(Marker m);
        boolean isInfoWindowShown(Marker m);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean visible;
    private Object tag;

    public Marker(Owner owner, MarkerOptions o) {
        this.owner = owner;
        position = o.position;
        title = o.title;
        icon = o.icon;
        visible = o.visible;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    /** Not in the real API: the icon, null for a default pin. */
    public BitmapDescriptor getIcon() { return icon; }
    public boolean isVisible() { return visible; }
    public Object getTag() { return tag; }
    public void setTag(Object t) { tag = t; }
    public void remove() { owner.remove(this); }
    public void showInfoWindow() { owner.showInfoWindow(this); }
    public void hideInfoWindow() { owner.hideInfoWindow(this); }
    public boolean isInfoWindowShown() { return owner.isInfoWindowShown(this); }
}
