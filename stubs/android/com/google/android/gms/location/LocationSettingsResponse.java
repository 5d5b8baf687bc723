// Stand-in for Google location's LocationSettingsResponse.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
