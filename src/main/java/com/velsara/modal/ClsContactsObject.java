package com.velsara.modal;

import com.velsara.database.tables.LocalContact;

import java.util.List;

/** The device contacts that a local contact sync read. */
public class ClsContactsObject {
    private List<LocalContact> contacts;

    public List<LocalContact> getContacts() { return contacts; }
    public void setContacts(List<LocalContact> contacts) { this.contacts = contacts; }
}
