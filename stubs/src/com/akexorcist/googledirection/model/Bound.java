// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.model.Bound.
package com.akexorcist.googledirection.model;

public final class Bound {
    private final Coordination southwest;
    private final Coordination northeast;

    public Bound(Coordination southwest, Coordination northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public Coordination getSouthwestCoordination() {
        return southwest;
    }

    public Coordination getNortheastCoordination() {
        return northeast;
    }
}
