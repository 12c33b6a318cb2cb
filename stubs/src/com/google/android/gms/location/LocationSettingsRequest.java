// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsRequest. Every request
// here is served by the GPS provider, so the check (SettingsApi) looks at that provider alone.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        // The resolution is Android's own location settings screen, which has no "never" button to hide.
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
