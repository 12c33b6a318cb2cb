// Stand-in for the Android-GoogleDirectionLibrary's com.akexorcist.googledirection.GoogleDirection. There is
// no directions server here, so the key is not sent anywhere: DirectionRequest works the route out itself.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.request.DirectionRequest;

public final class GoogleDirection {
    private GoogleDirection() {
    }

    public static DirectionRequest withServerKey(String apiKey) {
        return new DirectionRequest();
    }
}
