/*
 * Room entity for the localContact table: one row per device contact, holding its name, an int
 * status, a chat-contact flag and six spare text columns, with getters and setters through which
 * Room reads and writes each column. The phone numbers are stored in their own table, and
 * phoneNumbers is only an in-memory holder that callers fill themselves.
 */
package com.velsara.database.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.List;

/** A device contact (table localContact); its numbers are kept in localPhonenumber. */
@Entity(tableName = "localContact")
public class LocalContact {
    /**
     * Room assigns this on insert when the object still holds 0, so new objects leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Distinct from the generated id; no index or foreign key is declared on it.
     */
    private int contactId;
    private String contactName;
    private int status;
    private boolean isChatContact;
    private String data1, data2, data3, data4, data5, data6;
    @Ignore
    private List<LocalPhoneNumber> phoneNumbers;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getContactId() { return contactId; }
    public void setContactId(int contactId) { this.contactId = contactId; }
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isChatContact() { return isChatContact; }
    public void setChatContact(boolean isChatContact) { this.isChatContact = isChatContact; }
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
    public List<LocalPhoneNumber> getPhoneNumbers() { return phoneNumbers; }
    public void setPhoneNumbers(List<LocalPhoneNumber> phoneNumbers) { this.phoneNumbers = phoneNumbers; }
}
