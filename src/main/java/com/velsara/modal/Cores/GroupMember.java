/*
 * Plain data holder for one group member's profile, contact details and position, with latitude
 * and longitude kept as strings and gender and status as ints.
 */
package com.velsara.modal.Cores;

public class GroupMember {

    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String countryCode;
    public String phoneNumber;
    public String address;
    public int gender;
    public String profileImage;
    public String socialReferenceId;
    public String pozCode;
    public String latitude;
    public String longitude;
    public int status;

}
