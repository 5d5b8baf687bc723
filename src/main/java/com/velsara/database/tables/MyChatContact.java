/*
 * Room entity for myChatContact that doubles as a Gson model. The server's user JSON maps by field
 * name, except that its id key goes into servierId, while primaryId is Room's own local key. It
 * holds profile fields, coordinates as text, status and pending counts, last-message text and
 * time, a channel id, a favourite flag and eight spare text columns. It is Serializable, so whole
 * objects can be written with Java serialization.
 */
package com.velsara.database.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user the current user can chat with (table myChatContact); also parsed from the server's user JSON. */
@Entity(tableName = "myChatContact")
public class MyChatContact implements Serializable {
    /**
     * Local row key generated by Room on insert when 0. Gson would fill it only from a JSON key
     * named primaryId.
     */
    @PrimaryKey(autoGenerate = true)
    private int primaryId;
    @SerializedName("id")
    private String servierId;
    private String firstName, lastName, email, countryCode, phoneNumber, address;
    /**
     * A boxed Integer, so a gender missing from the JSON stays null instead of 0 and is stored as
     * NULL in a nullable column.
     */
    private Integer gender;
    /**
     * lattitude is spelled as declared, and Gson fills it only from a JSON key with exactly that
     * spelling.
     */
    private String profileImage, lattitude, longitude, pozCode, socialReferenceId;
    /**
     * Primitive ints: a key absent from the JSON leaves 0, which cannot be told apart from a 0 the
     * server sent.
     */
    private int status, pending;
    private String lastMessage;
    /**
     * Likewise 0 when absent. The unit of this long is whatever its writer uses.
     */
    private long lastMessageSentAt;
    private String channelId;
    /**
     * Gson uses isFavourite as the JSON key and Room uses it as the column name, both taken from
     * the field rather than from the accessors.
     */
    private boolean isFavourite;
    /**
     * Spare text columns with no meaning fixed by this class. Room stores them and Gson fills them
     * from keys of the same names.
     */
    private String data1, data2, data3, data4, data5, data6, data7, data8;

    public int getPrimaryId() { return primaryId; }
    public void setPrimaryId(int primaryId) { this.primaryId = primaryId; }
    public String getServierId() { return servierId; }
    public void setServierId(String servierId) { this.servierId = servierId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Integer getGender() { return gender; }
    public void setGender(Integer gender) { this.gender = gender; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public String getLattitude() { return lattitude; }
    public void setLattitude(String lattitude) { this.lattitude = lattitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getPozCode() { return pozCode; }
    public void setPozCode(String pozCode) { this.pozCode = pozCode; }
    public String getSocialReferenceId() { return socialReferenceId; }
    public void setSocialReferenceId(String socialReferenceId) { this.socialReferenceId = socialReferenceId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPending() { return pending; }
    public void setPending(int pending) { this.pending = pending; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public long getLastMessageSentAt() { return lastMessageSentAt; }
    public void setLastMessageSentAt(long lastMessageSentAt) { this.lastMessageSentAt = lastMessageSentAt; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public boolean isFavourite() { return isFavourite; }
    public void setFavourite(boolean isFavourite) { this.isFavourite = isFavourite; }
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
}
