package com.velsara.modal;

/** A kind of saved location: its map pin drawable and its name. */
public class ClsLocationType {
    private int icon;
    private String name;

    public ClsLocationType(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() { return icon; }
    public String getName() { return name; }
}
