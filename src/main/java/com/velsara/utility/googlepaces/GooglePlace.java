package com.velsara.utility.googlepaces;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.velsara.modal.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Addresses of points and places found by name, from Android's Geocoder. */
public class GooglePlace {

    /** A place was chosen at these coordinates. */
    public interface OnLocationReceived {
        void onLocationReceived(double latitude, double longitude);
    }

    public interface OnPlacesFound {
        void onPlacesFound(List<Place> places);
    }

    /**
     * The first address at the point, or null when there is none or the lookup fails. It blocks,
     * because its callers fill their forms with it at once.
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The address lines joined by ", "; "" for null. */
    public static String parseAddress(Address address) {
        if (address == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(address.getAddressLine(i));
        }
        return builder.length() > 0 || address.getFeatureName() == null ? builder.toString() : address.getFeatureName();
    }

    /**
     * Looks the name up on a worker thread; the listener gets the places (empty on failure) on the
     * main thread.
     */
    public static void searchPlace(final Context context, final String name, final OnPlacesFound listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<Place> places = new ArrayList<>();
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, 10);
                if (list != null) {
                    for (Address address : list) {
                        places.add(new Place(parseAddress(address), address.getLatitude(), address.getLongitude()));
                    }
                }
            } catch (Exception ignored) {
            }
            handler.post(() -> listener.onPlacesFound(places));
        }).start();
    }
}
