// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.constant.AvoidType.
package com.akexorcist.googledirection.constant;

public final class AvoidType {
    public static final String TOLLS = "tolls";

    private AvoidType() {
    }
}
