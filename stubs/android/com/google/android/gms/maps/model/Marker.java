// Stand-in for Google Maps' Marker: keeps its state; removal and the info window go through the map that made it.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What the map does for its markers. */
    public interface Owner {
        void remove(Marker m);
        void showInfoWindow(Marker m);
        void hideInfoWindow(Marker m);
        boolean isInfoWindowShown(Marker m);
        void redraw();
    }

    private static int count;
    private final Owner owner;
    private final String id = "m" + count++;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object tag;

    public Marker(Owner owner, MarkerOptions o) {
        this.owner = owner;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon;
        visible = o.visible;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; owner.redraw(); }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String s) { snippet = s; }
    public void setIcon(BitmapDescriptor i) { icon = i; owner.redraw(); }
    /** Not in the real API: the icon, null for a default pin. */
    public BitmapDescriptor getIcon() { return icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; owner.redraw(); }
    public Object getTag() { return tag; }
    public void setTag(Object t) { tag = t; }
    public void remove() { owner.remove(this); }
    public void showInfoWindow() { owner.showInfoWindow(this); }
    public void hideInfoWindow() { owner.hideInfoWindow(this); }
    public boolean isInfoWindowShown() { return owner.isInfoWindowShown(this); }
}
