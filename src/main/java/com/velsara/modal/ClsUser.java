/*
 * Gson reads this from a reply shaped as token plus data.user, and status and message come from
 * the parent class. Any level can be null when the reply lacks it, so callers go through getData
 * and then getUser.
 */
package com.velsara.modal;

/** The login/sign-up reply: token plus data.user; kept whole as the stored session. */
public class ClsUser extends ClsCommanResponse {
    private String token;
    private Data data;

    public String getToken() { return token; }
    public Data getData() { return data; }

    public static class Data {
        private User user;

        public User getUser() { return user; }
    }

    public static class User {
        /**
         * Every value is a string, ids and phone parts included, as the reply sends them.
         */
        private String id, firstName, lastName, email, countryCode, phoneNumber, profileImage, pozCode, socialReferenceId;

        public String getId() { return id; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmail() { return email; }
        public String getCountryCode() { return countryCode; }
        public String getPhoneNumber() { return phoneNumber; }
        public String getProfileImage() { return profileImage; }
        public String getPozCode() { return pozCode; }
        public String getSocialReferenceId() { return socialReferenceId; }
    }
}
