// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. There is no Play
// services process to reach: connect() succeeds on the main looper's next turn and calls onConnected. The
// client keeps the location listeners it registered with Android's LocationManager, and an auto-managed
// client drops them (disconnects) when its activity is destroyed.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Play services, whose auto-managed client connects in onStart and disconnects in onStop,
 * enableAutoManage here does neither on those events: the caller must still call connect(), and
 * the client disconnects only when the managing activity is destroyed.
 */
public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private Activity managingActivity;

        public Builder(Context context) {
            this.context = context;
        }

        // Connecting cannot fail here, so the failure listener is never called.
        public Builder enableAutoManage(Activity activity, int clientId, OnConnectionFailedListener listener) {
            managingActivity = activity;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        // LocationServices.API is the only API there is.
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, callbacks);
            if (managingActivity != null) {
                client.manage(managingActivity);
            }
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Map<Object, android.location.LocationListener> locationListeners = new HashMap<>();
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        for (android.location.LocationListener l : locationListeners.values()) {
            getLocationManager().removeUpdates(l);
        }
        locationListeners.clear();
    }

    /**
     * Neither this nor getLocationListeners exists on the Play services GoogleApiClient.
     */
    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Android listeners registered through this client, keyed by the caller's listener; disconnect() drops them.
    public Map<Object, android.location.LocationListener> getLocationListeners() {
        return locationListeners;
    }

    private void manage(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    disconnect();
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
