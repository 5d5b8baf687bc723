/*
 * Robolectric shadow for Geocoder: a name search returns, in list order and up to max, the static
 * places whose first address line contains the query (case-sensitive). Reverse lookups always
 * return an empty list.
 */
package com.velsara.ui.fragment.map;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test shadow: Geocoder finds names among a static list of places and has no addresses for points. */
@Implements(Geocoder.class)
public class PlaceSearchGeocoder {
    static final List<Address> places = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) if (a.getAddressLine(0).contains(name) && found.size() < max) found.add(a);
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        return Collections.emptyList();
    }
}
