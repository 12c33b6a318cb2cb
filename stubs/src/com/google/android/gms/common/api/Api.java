// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names an API added to a
// GoogleApiClient (here only LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
