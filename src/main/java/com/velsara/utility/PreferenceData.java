/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter writes
 * through apply(), so a later read in the same process sees the new value at once, and the disk
 * write finishes in the background. A missing key reads as 0, null or false unless a default is
 * passed.
 */
package com.velsara.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file; Utility keeps the session in it.
 */
public class PreferenceData {

    private static final String PREF_NAME = "poz_preferences";
    private final SharedPreferences preferences;

    public PreferenceData(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getIntValueFromKey(String key) {
        // Delegates with 0, so a stored 0 and an absent key look the same to the caller.
        return getIntValueFromKey(key, 0);
    }

    public int getIntValueFromKey(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getStringValueFromKey(String key) {
        return preferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValueFromKey(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in the file, not only the session ones; Utility.logout depends on that.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
