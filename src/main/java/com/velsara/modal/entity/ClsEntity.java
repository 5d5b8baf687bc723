/*
 * Gson fills these fields by matching field names to the reply's keys, so renaming a field breaks
 * the mapping; only the image list has its key given explicitly. Coordinates stay strings as sent.
 */
package com.velsara.modal.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A public place (business, office...) from the server's entities near a point. */
public class ClsEntity implements Serializable {
    private String title, pozCode, type, contactNumber, contactPerson, address, country, description,
            lattitude, longitude, entityColor;
    /**
     * Maps the reply's images key onto imageList.
     */
    @SerializedName("images")
    private List<ClsImage> imageList;

    public String getTitle() { return title; }
    public String getPozCode() { return pozCode; }
    public String getType() { return type; }
    public String getContactNumber() { return contactNumber; }
    public String getContactPerson() { return contactPerson; }
    /**
     * contactPerson is the only field with a setter; all others are read-only after parsing.
     */
    public void setContactPerson(String contactPerson) { this.contactPerson = contactPerson; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getDescription() { return description; }
    public String getLattitude() { return lattitude; }
    public String getLongitude() { return longitude; }
    public String getEntityColor() { return entityColor; }
    public List<ClsImage> getImageList() { return imageList; }
}
