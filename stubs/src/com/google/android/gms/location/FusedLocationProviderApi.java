// Stand-in for Google Play services' fused location API (LocationServices.FusedLocationApi): reads
// Android's LocationManager, GPS provider.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        // Only the GPS provider's last fix is read, where the real fused provider may answer from
        // any source.
        return client.getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    // A second request for the same listener replaces the first, as LocationManager does.
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forward = client.getLocationListeners().get(listener);
        if (forward == null) {
            forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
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
            };
            client.getLocationListeners().put(listener, forward);
        }
        // Neither the fastest interval nor the priority applies, and callbacks always run on the
        // main looper.
        client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                forward, Looper.getMainLooper());
    }
}
