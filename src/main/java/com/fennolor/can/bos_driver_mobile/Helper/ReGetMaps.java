/*
 * Records each location that GoogleMap reports through its my-location callback. ReGetMaps()
 * returns the last one received, or null before the first callback.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

public class ReGetMaps implements GoogleMap.OnMyLocationChangeListener {
    Location location;
    double latitude, longitude;

    @Override
    public void onMyLocationChange(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        this.location = location;

    }

    public Location ReGetMaps() {
        return location;
    }
}
