// Stand-in for Google location's LocationSettingsRequest and its Builder.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest r) { return this; }
        public LocationSettingsRequest build() { return new LocationSettingsRequest(); }
    }
}
