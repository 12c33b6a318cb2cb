// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes (documented
// values). The stand-in check answers SUCCESS or RESOLUTION_REQUIRED only.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
