// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.util.DirectionConverter.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {
    private DirectionConverter() {
    }

    // width is in dp.
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList, int width, int color) {
        return new PolylineOptions().addAll(locationList)
                .width(width * context.getResources().getDisplayMetrics().density).color(color);
    }
}
