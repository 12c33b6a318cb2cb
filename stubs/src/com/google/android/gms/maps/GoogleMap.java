// Stand-in for Google Play services maps' com.google.android.gms.maps.GoogleMap: the state of one MapView
// (camera, markers, polylines, traffic flag, my-location layer). Positions are placed on the view with the
// Web Mercator projection. The my-location layer takes its fixes from Android's LocationManager (GPS).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    private LocationManager locationManager() {
        return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocation();
        } else {
            stopLocation();
        }
        view.invalidate();
    }

    void startLocation() {
        if (myLocationEnabled) {
            LocationManager lm = locationManager();
            // Fixes come from GPS alone, once a second, not from the real map's fused provider.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
            final Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(() -> locationListener.onLocationChanged(last));
            }
        }
    }

    void stopLocation() {
        locationManager().removeUpdates(locationListener);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setTrafficEnabled(boolean enabled) {
        // The flag is only stored: no traffic is ever drawn, unlike on the real map.
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * This returns nothing, where the real method returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            int w = view.getWidth() - 2 * update.padding;
            int h = view.getHeight() - 2 * update.padding;
            if (w <= 0 || h <= 0) {
                throw new IllegalStateException("Map size too small for the bounds and padding; lay the map out first");
            }
            double x1 = x(update.bounds.southwest.longitude), x2 = x(update.bounds.northeast.longitude);
            double y1 = y(update.bounds.northeast.latitude), y2 = y(update.bounds.southwest.latitude);
            double tile = 256 * density();
            double fit = Math.min(Math.log(w / (tile * (x2 - x1))), Math.log(h / (tile * (y2 - y1)))) / Math.log(2);
            zoom = (float) Math.max(2, Math.min(21, fit));
            double yc = (y1 + y2) / 2;
            target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yc)))), (x1 + x2) / 2 * 360 - 180);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = update.zoom;
            }
        }
        view.invalidate();
    }

    // No animation: the camera goes straight to the end position.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng p) {
        double world = 256 * density() * Math.pow(2, zoom);
        return new PointF((float) ((x(p.longitude) - x(target.longitude)) * world + view.getWidth() / 2.0),
                (float) ((y(p.latitude) - y(target.latitude)) * world + view.getHeight() / 2.0));
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : polylines) {
            Path path = new Path();
            for (LatLng p : line.getPoints()) {
                PointF s = toScreen(p);
                if (path.isEmpty()) {
                    path.moveTo(s.x, s.y);
                } else {
                    path.lineTo(s.x, s.y);
                }
            }
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker m : markers) {
            // A marker with no icon is neither drawn nor tappable here, where the real map shows
            // the default pin.
            if (m.getIcon() != null) {
                Bitmap b = m.getIcon().getBitmap();
                PointF s = toScreen(m.getPosition());
                canvas.drawBitmap(b, s.x - b.getWidth() / 2f, s.y - b.getHeight(), null);
            }
        }
        // The dot is drawn plain, with no accuracy circle or my-location button as on the real
        // map.
        if (myLocationEnabled && myLocation != null) {
            PointF s = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff1a73e8);
            canvas.drawCircle(s.x, s.y, 7 * density(), paint);
        }
    }

    // A tap on a marker's icon goes to the listener; unless it returns true the camera centres on the marker.
    void click(float sx, float sy) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.getIcon() == null) {
                continue;
            }
            Bitmap b = m.getIcon().getBitmap();
            PointF s = toScreen(m.getPosition());
            if (Math.abs(sx - s.x) <= b.getWidth() / 2f && sy <= s.y && sy >= s.y - b.getHeight()) {
                // No info window opens, unlike the real map's default tap handling.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
                }
                return;
            }
        }
    }
}
