package com.velsara.network;

/**
 * Endpoint paths that Retrofit resolves against SERVER_URL; relative paths are appended after its
 * trailing slash, giving for example api/v1/account/login.
 */
public interface URLS {
    String BASE_URL = "https://backend.example:3001/";
    String SERVER_URL = BASE_URL + "api/v1/";

    String LOGIN_IN = "account/login";
    String SOCIAL_LOGIN_STATUS = "account/sociallogin";
    String SIGN_UP = "account/signup";
    String UPDATE_SETTINGS = "profile/settings/update";
    /**
     * Paths starting with a slash resolve from the host root rather than SERVER_URL, so this one
     * reaches the same api/v1/ prefix only because it spells it out; changing the prefix in
     * SERVER_URL would not move these entries.
     */
    String UPDATE_STATUS = "/api/v1/profile/settings/get/{userId}";
    String UPDATE_PROFILE = "profile/update";
    String SAVE_LOCATION = "profile/location/save";

    String GET_CATEGORY_TYPES = "/api/v1/entity/gettypes";
    String GET_ENTITY = "entity/getall";

    String GET_FAVOURITE_LOCATIONS = "profile/location/getfavouriteofuser";
    String GET_LOCATION = "profile/location/get";
    String GET_LOCATION_DETAIL = "/api/v1/profile/location/get/{locationId}";
    String UPDATE_LOCATION = "profile/location/update";
    String SAVE_GROUP_IMAGE = "profile/upload/file";
    String REMOVE_PROFILE = "profile/removeprofilepic";
    String UPDATE_DEVICE_INFO = "profile/updatedeviceinfo";
    String DELETE_LOCATION = "profile/location/delete";
    String GET_USER = "/api/v1/profile/user/get/{userId}";
    String SET_FAVOURITE_CONTACT = "/api/v1/profile/favourite/save";
    String GET_FAVOURITE_CONTACT = "/api/v1/profile/favourite/get";
    String SYNC_POZ_CONTACT = "/api/v1/profile/searchbymobilenos";

    String DELETE_ACCOUNT = "/api/v1/profile/deleteaccount";
    String GET_ALL_USERS = "profile/getallusers";
}
