/*
 * Room entity for locationTable describing one saved location: server id, title, code, address,
 * country, coordinates kept as text, a public flag, description, an images string, an int type and
 * eight spare text columns. Room maps every field except showProgress through the getters and
 * setters. The class is Serializable, and clone returns a typed shallow copy.
 */
package com.velsara.database.tables;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/** A favourite location saved by the user (table locationTable). */
@Entity(tableName = "locationTable")
public class LocationTable implements Serializable, Cloneable {
    /**
     * Local key generated on insert when 0; serverId is a separate text id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Latitude and longitude are stored as text, so any numeric use needs parsing, for example
     * Double.parseDouble("12.5").
     */
    private String serverId, title, pozCode, address, country, latitude, longitude;
    /**
     * Stored in column is_public, not under the field name, so hand-written queries must use that
     * column name.
     */
    @ColumnInfo(name = "is_public")
    private boolean isPublic;
    /**
     * images is a single text column, so several images have to be packed into one string by
     * whoever writes it.
     */
    private String description, images;
    private int type;
    private String data1, data2, data3, data4, data5, data6, data7, data8;
    /**
     * Although Room leaves it out of the schema, Java serialization still includes it because it
     * is not marked transient.
     */
    @Ignore
    private boolean showProgress; // a list row's delete-in-progress spinner, not stored

    /**
     * Object.clone makes a shallow copy. Every field here is a primitive or an immutable String,
     * so the copy and the original change independently. The cast is needed because Object.clone
     * returns Object, and the exception cannot occur since the class implements Cloneable.
     */
    @Override
    public LocationTable clone() throws CloneNotSupportedException {
        return (LocationTable) super.clone();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPozCode() { return pozCode; }
    public void setPozCode(String pozCode) { this.pozCode = pozCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public boolean isPublic() { return isPublic; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getData1() { return data1; }
    public void setData1(String data1) { this.data1 = data1; }
    public String getData2() { return data2; }
    public void setData2(String data2) { this.data2 = data2; }
    public String getData3() { return data3; }
    public void setData3(String data3) { this.data3 = data3; }
    public String getData4() { return data4; }
    public void setData4(String data4) { this.data4 = data4; }
    public String getData5() { return data5; }
    public void setData5(String data5) { this.data5 = data5; }
    public String getData6() { return data6; }
    public void setData6(String data6) { this.data6 = data6; }
    public String getData7() { return data7; }
    public void setData7(String data7) { this.data7 = data7; }
    public String getData8() { return data8; }
    public void setData8(String data8) { this.data8 = data8; }
    public boolean isShowProgress() { return showProgress; }
    public void setShowProgress(boolean showProgress) { this.showProgress = showProgress; }
}
