/*
 * Retrofit interface declaring each backend endpoint; RetrofitInterface.callToMethod turns it into
 * a callable proxy. Most methods return Call<String>, so the body arrives as raw text for the
 * caller to parse, while signUp and deleteLocation get a Gson-parsed ClsCommanResponse.
 * Authenticated calls pass the token in the Authorization header, and paths containing {userId} or
 * {locationId} take that value from the matching @Path argument.
 */
package com.velsara.network;

import com.google.gson.JsonObject;
import com.velsara.modal.ClsCommanResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface RestApiMethods {

    /**
     * signUp and signUpFacebook post the same multipart form to the same SIGN_UP path and differ
     * only in how the reply is returned: parsed into ClsCommanResponse here, raw text in
     * signUpFacebook.
     */
    @POST(URLS.SIGN_UP)
    @Multipart
    Call<ClsCommanResponse> signUp(
            @PartMap Map<String, RequestBody> paramsMap,
            @Part MultipartBody.Part file);

    @POST(URLS.LOGIN_IN)
    Call<String> login(@Body HashMap<String, String> body);

    @POST(URLS.SOCIAL_LOGIN_STATUS)
    Call<String> socialLoginStatus(@Body HashMap<String, String> body);

    @POST(URLS.SIGN_UP)
    @Multipart
    Call<String> signUpFacebook(
            @PartMap Map<String, RequestBody> paramsMap,
            @Part MultipartBody.Part file);

    @POST(URLS.UPDATE_SETTINGS)
    Call<String> updateSettings(@Header("Authorization") String userToken, @Body HashMap<String, String> body);

    @GET(URLS.UPDATE_STATUS)
    Call<String> updateStatus(@Header("Authorization") String userToken, @Path("userId") String userId);

    @GET(URLS.REMOVE_PROFILE)
    Call<String> removeProfile(@Header("Authorization") String userToken);

    @POST(URLS.UPDATE_PROFILE)
    @Multipart
    Call<String> updateProfile(
            @Header("Authorization") String userToken,
            @PartMap Map<String, RequestBody> paramsMap,
            @Part MultipartBody.Part file
    );

    /**
     * Multipart uploads send text fields as RequestBody parts named by the map keys and files as
     * MultipartBody.Part entries. The array form lets several files go in one request, unlike
     * saveGroupImage, which takes a single part.
     */
    @POST(URLS.SAVE_LOCATION)
    @Multipart
    Call<String> saveLocation(
            @Header("Authorization") String userToken,
            @PartMap Map<String, RequestBody> paramsMap,
            @Part MultipartBody.Part[] files
    );
    /**
     * Sent as a POST with no body, only the Authorization header.
     */
    @POST(URLS.GET_CATEGORY_TYPES)
    Call<String> getCategoryType(@Header("Authorization") String userToken);

    @POST(URLS.GET_ENTITY)
    Call<String> getEntity(@Header("Authorization") String userToken, @Body HashMap<String, String> body);

    @POST(URLS.GET_FAVOURITE_LOCATIONS)
    Call<String> getFavouriteLocation(@Header("Authorization") String userToken, @Body HashMap<String, String> body);

    @GET(URLS.GET_LOCATION_DETAIL)
    Call<String> getLocation(@Header("Authorization") String userToken, @Path("locationId") String locationId);

    @POST(URLS.UPDATE_LOCATION)
    @Multipart
    Call<String> updateLocation(
            @Header("Authorization") String userToken,
            @PartMap Map<String, RequestBody> paramsMap,
            @Part MultipartBody.Part[] files
    );

    @POST(URLS.DELETE_LOCATION)
    Call<ClsCommanResponse> deleteLocation(@Header("Authorization") String userToken, @Body HashMap<String, String> body);

    @POST(URLS.SAVE_GROUP_IMAGE)
    @Multipart
    Call<String> saveGroupImage(
            @Header("Authorization") String userToken,
            @Part MultipartBody.Part images
    );

    @POST(URLS.UPDATE_DEVICE_INFO)
    Call<String> updateDeviceInfo(@Header("Authorization") String userToken, @Body HashMap<String, String> body);
    @GET(URLS.GET_LOCATION)
    Call<String> getSavedLocation(
            @Header("Authorization") String userToken
    );

    @GET(URLS.GET_USER)
    Call<String> getUser(@Header("Authorization") String userToken, @Path("userId") String userId);

    /**
     * The body is a Map<String, Object>, so values of mixed types are written out by Gson as JSON.
     * syncContact instead passes a JsonObject that the caller has already built.
     */
    @POST(URLS.SET_FAVOURITE_CONTACT)
    Call<String> setFavouriteContact(@Header("Authorization") String userToken, @Body Map<String, Object> body);

    @GET(URLS.GET_FAVOURITE_CONTACT)
    Call<String> getFavouriteContact(@Header("Authorization") String userToken);

    @POST(URLS.SYNC_POZ_CONTACT)
    Call<String> syncContact(@Header("Authorization") String userToken, @Body JsonObject body);

    /**
     * A POST with no body; the token alone identifies the account.
     */
    @POST(URLS.DELETE_ACCOUNT)
    Call<String> deleteUser(@Header("Authorization") String userToken);

    @GET(URLS.GET_ALL_USERS)
    Call<String> getAllUsers(@Header("Authorization") String userToken);
}
