// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult. The stand-in
// GoogleApiClient connects without fail, so no instance is ever made; the type is there for
// GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
