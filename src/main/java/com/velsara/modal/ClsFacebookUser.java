/*
 * Plain holder of the sign-in profile fields. Every field stays null until a setter fills it, and
 * because the class is Serializable the whole object can go into an Intent or Bundle extra.
 */
package com.velsara.modal;

import java.io.Serializable;

/** The Facebook /me profile that sign-in reads: id, names, email and picture url. */
public class ClsFacebookUser implements Serializable {
    /**
     * All five values are kept as strings, the id included.
     */
    private String id, firstName, lastName, email, profileUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getProfileUrl() { return profileUrl; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
}
