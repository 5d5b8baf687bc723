/*
 * Static helpers used without an instance. Session values live in POZApp.preferenceData under keys
 * from Constants, so each getter sees the last setter and is emptied by logout's clear. The stored
 * user is the raw JSON reply and is parsed again by Gson on every read, so the id and name getters
 * return null until storeUser has run. The remaining helpers wrap text checks, Toast and Snackbar
 * messages, system services, Intents to outside apps, the error screen and the location-type
 * picker.
 */
package com.velsara.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.velsara.POZApp;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.OnItemSelectListener;
import com.velsara.modal.ClsLocationType;
import com.velsara.modal.ClsUser;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.ui.activity.ErrorActivity;
import com.velsara.ui.activity.FragmentContainerActivity;

/**
 * Shared helpers: the session kept in PreferenceData (login flag, token, the stored user), text
 * and null checks, messages, the keyboard, outside apps and the error page.
 */
public class Utility implements Constants {

    private static final String PREF_LATITUDE = "pref_latitude";
    private static final String PREF_LONGITUDE = "pref_longitude";
    public static final int REQUEST_ERROR_PAGE = 500;

    /**
     * Every preference helper here goes through this field, so POZApp.preferenceData has to be set
     * up before any of them is called.
     */
    private static PreferenceData preferences() {
        return POZApp.preferenceData;
    }

    public static void setLogin(boolean isLogin) {
        preferences().setBooleanValue(PREF_IS_LOGIN, isLogin);
    }

    public static boolean isLogin() {
        return preferences().getBooleanValueFromKey(PREF_IS_LOGIN);
    }

    public static void storeToken(String token) {
        preferences().setStringValue(PREF_TOKEN, token);
    }

    public static String getToken() {
        return preferences().getStringValueFromKey(PREF_TOKEN);
    }

    /** Keeps the server's whole login or sign-up reply; getUser parses it back. */
    public static void storeUser(String json) {
        preferences().setStringValue(PREF_USER, json);
    }

    public static ClsUser getUser() {
        String json = preferences().getStringValueFromKey(PREF_USER);
        // Parses afresh on each call; returns null when no user JSON has been stored.
        return json == null ? null : new Gson().fromJson(json, ClsUser.class);
    }

    private static ClsUser.User getUserData() {
        ClsUser user = getUser();
        // Walks from the user to data to the inner user and stops with null at the first missing
        // level. The id and name getters therefore return null for a partial reply instead of
        // throwing.
        return user == null || user.getData() == null ? null : user.getData().getUser();
    }

    public static String getUserId() {
        ClsUser.User user = getUserData();
        return user == null ? null : user.getId();
    }

    public static String getFirstName() {
        ClsUser.User user = getUserData();
        return user == null ? null : user.getFirstName();
    }

    public static String getLastName() {
        ClsUser.User user = getUserData();
        return user == null ? null : user.getLastName();
    }

    public static void setStoreUserOnFirestore(boolean isStored) {
        preferences().setBooleanValue(PREF_IS_USER_STORE_ON_FIRESTORE, isStored);
    }

    public static boolean isStoreUserOnFirestore() {
        return preferences().getBooleanValueFromKey(PREF_IS_USER_STORE_ON_FIRESTORE);
    }

    public static void setFacebookProfileImage(String url) {
        preferences().setStringValue(PREF_FACEBOOK_PROFILE_IMAGE, url);
    }

    public static void setSharePozCode(String pozCode) {
        preferences().setStringValue(PREF_SHARE_POZCODE, pozCode);
    }

    public static String getSharePozCode() {
        return preferences().getStringValueFromKey(PREF_SHARE_POZCODE);
    }

    public static void setSharedLocationMessage(ClsLocationMessage message) {
        // A null message is stored as null, which removes the key, so getSharedLocationMessage
        // then returns null.
        preferences().setStringValue(PREF_SHARE_LOCATION_MESSAGE, message == null ? null : new Gson().toJson(message));
    }

    public static ClsLocationMessage getSharedLocationMessage() {
        String json = preferences().getStringValueFromKey(PREF_SHARE_LOCATION_MESSAGE);
        return json == null ? null : new Gson().fromJson(json, ClsLocationMessage.class);
    }

    /**
     * The coordinates are kept as text; getLatLng parses them back with Double.parseDouble.
     */
    public static void setLatLng(String latitude, String longitude) {
        preferences().setStringValue(PREF_LATITUDE, latitude);
        preferences().setStringValue(PREF_LONGITUDE, longitude);
    }

    /** The last device position that was saved, or null before the first one. */
    public static LatLng getLatLng() {
        String latitude = preferences().getStringValueFromKey(PREF_LATITUDE);
        String longitude = preferences().getStringValueFromKey(PREF_LONGITUDE);
        // isValueNull also rejects blank text and the literal "null", so a position saved from a
        // missing value reads as absent instead of failing in parseDouble.
        if (isValueNull(latitude) || isValueNull(longitude)) return null;
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /** Ends the session and opens the login options; a null context means the application's. */
    public static void logout(Context context) {
        // Clears the whole preference file, including the saved position, the shared location
        // message and the Firestore flag, not only the login and token.
        preferences().clear();
        Context from = context == null ? POZApp.CONTEXT : context;
        Intent intent = new Intent(from, FragmentContainerActivity.class);
        intent.putExtra("isAutoLogout", true);
        // NEW_TASK is needed when the context is not an Activity, such as the application context.
        // CLEAR_TASK empties the back stack, so Back cannot return to screens opened before
        // logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }

    public static boolean isValueNull(String value) {
        // Examples: null, "", "   " and " NULL " give true; " a " gives false.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public static boolean isValueNull(TextView textView) {
        // Goes through getText, which trims, so input of spaces only counts as empty.
        return isValueNull(getText(textView));
    }

    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static String removeLastCharacter(String value, char character) {
        // Removes at most one trailing match: ("a,b,", ',') gives "a,b" and ("a,,", ',') gives
        // "a,". null and "" come back unchanged.
        if (value != null && !value.isEmpty() && value.charAt(value.length() - 1) == character)
            return value.substring(0, value.length() - 1);
        return value;
    }

    public static int convertBoolean(boolean value) {
        return value ? 1 : 0;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(POZApp.CONTEXT, colorRes);
    }

    public static void toast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackBar(View view, String message) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Snackbar.
        Snackbar.make(view, String.valueOf(message), Snackbar.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Context context, View view) {
        // Without a view there is no window token to hide the keyboard from, so the call returns
        // quietly.
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }

    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens a map app searching for the already URL-encoded code or address. */
    public static void viewOnGoogleMap(Context context, String encodedQuery) {
        // The 0,0 centre with a q parameter asks the map app to search for the query rather than
        // show a fixed point.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encodedQuery));
        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the service is missing, when no network is active, or when the active
        // one is not connected.
        return info != null && info.isConnected();
    }

    /** Opens ErrorActivity for the error type; its Try again comes back as RESULT_OK. */
    public static void openErrorPage(Activity activity, int errorType) {
        Intent intent = new Intent(activity, ErrorActivity.class);
        intent.putExtra(ERROR_TYPE, errorType);
        // Callers match REQUEST_ERROR_PAGE (500) in their onActivityResult to know when the error
        // screen returns.
        activity.startActivityForResult(intent, REQUEST_ERROR_PAGE);
    }

    /** Lists the 27 location types with their pins; the chosen one goes to the listener. */
    public static void selectLocationType(Context context, final OnItemSelectListener listener) {
        // Rows come from POZApp.list. select_dialog_item is a single TextView, which is why the
        // cast in getView holds.
        final ArrayAdapter<ClsLocationType> adapter = new ArrayAdapter<ClsLocationType>(context,
                android.R.layout.select_dialog_item, POZApp.list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                // The item's icon resource goes on the left of its name; the zeros leave the other
                // sides without a drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                return view;
            }
        };
        // The position and the item come from the same adapter, so the listener receives the entry
        // the user tapped.
        new AlertDialog.Builder(context).setAdapter(adapter, (dialog, position) ->
                listener.onItemSelect(position, adapter.getItem(position))).show();
    }
}
