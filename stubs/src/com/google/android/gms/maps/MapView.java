// Stand-in for Google Play services maps' com.google.android.gms.maps.MapView: a view holding one GoogleMap.
// No tiles: it draws the map's polylines, markers and my-location dot over its own background, and a tap
// on a marker goes to the map's marker-click handling.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    // No tiles to load: resuming starts the my-location layer again while the map is on screen.
    public void onResume() {
        if (map != null && isAttachedToWindow()) {
            map.startLocation();
        }
    }

    public void onPause() {
        if (map != null) {
            map.stopLocation();
        }
    }

    public void onDestroy() {
        onPause();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (map != null) {
            map.startLocation();
        }
    }

    // The my-location layer listens only while the map is on screen.
    @Override
    protected void onDetachedFromWindow() {
        if (map != null) {
            map.stopLocation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map != null) {
            map.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map != null && event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY());
        }
        return map != null;
    }
}
