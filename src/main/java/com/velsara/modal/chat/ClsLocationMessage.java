/*
 * A chat message that carries a saved location. The constructor sets the location type, so each
 * instance is stored and read as that kind.
 */
package com.velsara.modal.chat;

import com.velsara.interfaces.Constants;

/** A shared saved location: its id, title, image and plus code. */
public class ClsLocationMessage extends Message implements Cloneable {
    private String locationId, imageUrl, title, pozcode;

    public ClsLocationMessage() {
        setType(Constants.MESSAGE_TYPE_LOCATION);
    }

    @Override
    public ClsLocationMessage clone() throws CloneNotSupportedException {
        // This is a shallow copy from Object.clone: the strings are shared harmlessly, but the
        // delivered, seen and delete lists inherited from Message are the same objects in both
        // copies.
        return (ClsLocationMessage) super.clone();
    }

    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPozcode() { return pozcode; }
    public void setPozcode(String pozcode) { this.pozcode = pozcode; }
}
