// Stand-in for the Android-GoogleDirectionLibrary's request chain (from, to, transportMode, language,
// optimizeWaypoints, avoid, execute). With no directions server here it makes the route itself: one route
// with one leg running straight from origin to destination, a point about every 100 m (at most 100
// segments), bounded by its points. The answer reaches the callback on the main looper; rawBody is a short
// JSON description of the request and route.
package com.akexorcist.googledirection.request;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Bound;
import com.akexorcist.googledirection.model.Coordination;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public final class DirectionRequest {
    private LatLng origin;
    private LatLng destination;
    private String transportMode;
    private String language;
    private String avoid;

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionRequest transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public DirectionRequest language(String language) {
        this.language = language;
        return this;
    }

    // There are no waypoints to reorder.
    public DirectionRequest optimizeWaypoints(boolean optimize) {
        return this;
    }

    public DirectionRequest avoid(String avoid) {
        this.avoid = avoid;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            float[] metres = new float[1];
            Location.distanceBetween(origin.latitude, origin.longitude, destination.latitude, destination.longitude, metres);
            int segments = Math.max(1, Math.min(100, Math.round(metres[0] / 100)));
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i <= segments; i++) {
                double f = (double) i / segments;
                points.add(new LatLng(origin.latitude + (destination.latitude - origin.latitude) * f,
                        origin.longitude + (destination.longitude - origin.longitude) * f));
            }
            LatLng southwest = new LatLng(Math.min(origin.latitude, destination.latitude), Math.min(origin.longitude, destination.longitude));
            LatLng northeast = new LatLng(Math.max(origin.latitude, destination.latitude), Math.max(origin.longitude, destination.longitude));
            Route route = new Route(Collections.singletonList(new Leg(points)),
                    new Bound(new Coordination(southwest), new Coordination(northeast)));
            final Direction direction = new Direction("OK", Collections.singletonList(route));
            final String rawBody = new JSONObject().put("status", "OK").put("mode", transportMode)
                    .put("language", language).put("avoid", avoid).put("distance_m", Math.round(metres[0]))
                    .put("points", points.size()).toString();
            main.post(() -> callback.onDirectionSuccess(direction, rawBody));
        } catch (final Exception e) {
            main.post(() -> callback.onDirectionFailure(e));
        }
    }
}
