/*
 * Keeps one shared last location for the whole app. The constructor subscribes this listener to
 * the enabled providers on the main looper and seeds the value from a last known fix. After that,
 * onLocationChanged overwrites it with each new fix from any provider.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Listens to every enabled LocationManager provider and keeps the newest fix in lokasi, which
 * Config.senddatatoserver sends. It registers once per LocationManager, when the permission is granted.
 */
public class GPSTracker implements LocationListener {

    static Location lokasi;
    private static LocationManager aktif;

    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || lm == aktif || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : lm.getProviders(true)) {
            // Updates come every 3000 ms with no minimum distance and are delivered on the main
            // thread.
            lm.requestLocationUpdates(provider, 3000L, 0f, this, Looper.getMainLooper());
            Location terakhir = lm.getLastKnownLocation(provider);
            // Fills only an empty value, so the first provider in the list that has a last fix
            // wins.
            if (lokasi == null && terakhir != null) {
                lokasi = terakhir;
            }
        }
        // Set only after the loop, so a call that was refused for missing permission leaves a
        // later call free to register.
        aktif = lm;
    }

    @Override
    public void onLocationChanged(Location location) {
        lokasi = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
