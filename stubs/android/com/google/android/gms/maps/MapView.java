// Stand-in for Google Maps' MapView: a FrameLayout that hands out one GoogleMap and draws its markers on a plain background.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.WeakHashMap;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WeakHashMap<BitmapDescriptor, Bitmap> icons = new WeakHashMap<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * These lifecycle calls do nothing here, so leaving them out changes nothing, whereas the real
     * view needs them forwarded before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onLowMemory() {}

    /** Calls back on the main thread with this view's map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        // A flat colour per map type is drawn instead of tiles, and markers are placed by Web
        // Mercator from the camera target and zoom, with no rotation or tilt.
        canvas.drawColor(type == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF3B4A2F : type == GoogleMap.MAP_TYPE_TERRAIN ? 0xFFDDE5C8 : 0xFFE8E4D8);
        CameraPosition cam = map.getCameraPosition();
        double world = 256 * getResources().getDisplayMetrics().density * Math.pow(2, cam.zoom);
        double cx = x(cam.target.longitude, world), cy = y(cam.target.latitude, world);
        float r = 8 * getResources().getDisplayMetrics().density;
        for (Marker m : map.getMarkers()) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            float px = (float) (getWidth() / 2.0 + x(m.getPosition().longitude, world) - cx);
            float py = (float) (getHeight() / 2.0 + y(m.getPosition().latitude, world) - cy);
            BitmapDescriptor d = m.getIcon();
            Bitmap b = null;
            if (d != null) {
                b = icons.get(d);
                if (b == null && (b = d.toBitmap(getContext())) != null) icons.put(d, b);
            }
            if (b != null) {
                canvas.drawBitmap(b, px - b.getWidth() / 2f, py - b.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(px, py - r, r, paint);
            }
        }
    }

    // Web Mercator pixel coordinates in a world of the given size.
    private static double x(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    private static double y(double lat, double world) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }
}
