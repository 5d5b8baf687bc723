package com.velsara.modal;

/** A place found by name search: its name and coordinates. */
public class Place {
    private String name;
    private double lat, longg;

    public Place(String name, double lat, double longg) {
        this.name = name;
        this.lat = lat;
        this.longg = longg;
    }

    public String getName() { return name; }
    public double getLat() { return lat; }
    public double getLongg() { return longg; }
}
