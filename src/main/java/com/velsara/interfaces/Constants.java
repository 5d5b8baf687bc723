/*
 * Shared keys and codes: preference names, message type labels, profile status, sync state and
 * request codes, and Firestore field names such as latitude and longitude.
 */
package com.velsara.interfaces;

public interface Constants {

    String PREF_USER = "PREF_USER";
    String PREF_IS_USER_STORE_ON_FIRESTORE = "is_user_store_on_firestore";
    String ANDROID = "ANDROID";

    String PROFILE_STATUS = "profile_status";
    int PROFILE_STATUS_ONLINE = 1;
    int PROFILE_STATUS_BUSY = 2;
    int PROFILE_STATUS_AWAY = 3;

    /**
     * Sync states are not synced, synced and in progress, distinguished by these three ints.
     */
    int SYNC = 1;
    int NOT_SYNC = 0;
    int SYNCING = 2;

    String PREF_SHARE_POZCODE = "pref_share_pozcode";
    String PREF_SHARE_LOCATION = "pref_share_location";
    String PREF_SHARE_LOCATION_MESSAGE = "pref_share_location_message";

    //Message types
    String MESSAGE_TYPE_LOCATION = "LOCATION";
    String MESSAGE_TYPE_IMAGE = "PICTURE";
    String MESSAGE_TYPE_ENTITY = "ENTITY";
    String MESSAGE_TYPE_POZCODE = "POZCODE";
    String MESSAGE_TYPE_TEXT = "TEXT";
    String MESSAGE_TYPE_VIDEO = "VIDEO";
    String MESSAGE_TYPE_AUDIO = "AUDIO";
    String MESSAGE_TYPE_DELETED = "DELETED";

    String ERROR_TYPE = "error_type";

    String PREF_FACEBOOK_PROFILE_IMAGE = "PREF_FACEBOOK_PROFILE_IMAGE";

    String PREF_TOKEN = "PREF_TOKEN";

    /**
     * Booleans kept in string form.
     */
    String strTrue = "true";
    String strFalse = "false";

    String REGISTER_BY_NORMAL = "1";
    String REGISTER_BY_FACEBOOK = "2";

    //Map types
    int MAP_TYPE_POZ = 0b10000000000;
    /**
     * Differs from MAP_TYPE_POZ only in the lowest bit.
     */
    int MAP_SATELLITE_TYPE_POZ = 0b10000000001;
    String MAP_TYPE = "map_type";

    /**
     * 401 is the standard HTTP code for unauthorized.
     */
    int UNAUTHORIZED_ACCESS = 401;
    int TYPE_NETWORK_NOT_AVAILABLE = 500;

    //Share Location and Share poz code
    int REQUEST_LOCATION_SHARE = 457;
    int REQUEST_POZCODE_SHARE = 458;

    //Settings preference
    String PREF_IS_LOGIN = "PREF_IS_LOGIN";

    //latitude and longitude of user
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";

    int LIKE = 1;
    int UNLIKE = 0;

    int FREQUENCY_MESSAGE_COPIED = 50;
}
