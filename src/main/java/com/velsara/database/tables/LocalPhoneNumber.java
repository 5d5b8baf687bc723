/*
 * Room entity for the localPhonenumber table: one row per phone number, holding a contactId, the
 * number text and four spare text columns, all mapped by Room through the getters and setters.
 */
package com.velsara.database.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/** A phone number of a device contact (table localPhonenumber). */
@Entity(tableName = "localPhonenumber")
public class LocalPhoneNumber {
    /**
     * Generated on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * A plain int column with no foreign key, so deleting a contact row does not remove its
     * numbers.
     */
    private int contactId;
    private String phoneNumber, data1, data2, data3, data4;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getContactId() { return contactId; }
    public void setContactId(int contactId) { this.contactId = contactId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getData1() { return data1; }
    public void setData1(String data1) { this.data1 = data1; }
    public String getData2() { return data2; }
    public void setData2(String data2) { this.data2 = data2; }
    public String getData3() { return data3; }
    public void setData3(String data3) { this.data3 = data3; }
    public String getData4() { return data4; }
    public void setData4(String data4) { this.data4 = data4; }
}
