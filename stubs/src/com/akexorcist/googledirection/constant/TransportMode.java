// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.constant.TransportMode.
package com.akexorcist.googledirection.constant;

/**
 * Only DRIVING is defined in this stub, unlike the library, which also has WALKING, BICYCLING and
 * TRANSIT.
 */
public final class TransportMode {
    public static final String DRIVING = "driving";

    private TransportMode() {
    }
}
