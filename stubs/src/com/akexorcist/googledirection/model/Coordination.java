// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.model.Coordination.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

public final class Coordination {
    private final LatLng coordination;

    public Coordination(LatLng coordination) {
        this.coordination = coordination;
    }

    public LatLng getCoordination() {
        return coordination;
    }
}
