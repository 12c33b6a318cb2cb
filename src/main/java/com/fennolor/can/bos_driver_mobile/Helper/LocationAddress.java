/*
 * Turns a latitude and longitude into display text off the main thread and hands it back through
 * the caller's Handler. The result therefore arrives on whatever thread that Handler belongs to.
 */
package com.fennolor.can.bos_driver_mobile.Helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {

    /**
     * Reverse-geocodes on a background thread and posts what == 1 with the text under "alamat"
     * (the coordinates when no address is found).
     */
    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String alamat = null;
                try {
                    // Asks the platform Geocoder for at most one match in the device locale. It
                    // may throw IOException when the service is unreachable, or
                    // IllegalArgumentException for out-of-range coordinates.
                    List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (list != null && !list.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        Address address = list.get(0);
                        // getMaxAddressLineIndex is inclusive, hence the <=, and lines are joined
                        // with newlines, e.g. two lines give "line0\nline1". An address with no
                        // lines (index -1) yields an empty string, which is not replaced by the
                        // coordinates.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(i > 0 ? "\n" : "").append(address.getAddressLine(i));
                        }
                        alamat = sb.toString();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (alamat == null) {
                    alamat = "Latitude: " + latitude + "\nLongitude: " + longitude;
                }
                Message message = Message.obtain(handler, 1);
                Bundle bundle = new Bundle();
                bundle.putString("alamat", alamat);
                message.setData(bundle);
                message.sendToTarget();
            }
        }.start();
    }
}
