// Plain stand-in for the Baidu map SDK's MapView, written from this app's calls: a plain view that draws its BaiduMap and pans it by dragging.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws markers (red), the info window's point (orange) and the device position (blue, with its
 * accuracy circle and heading) around the map centre. A drag moves the centre; a tap near a marker
 * clicks it.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, while the SDK's MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Converts degrees to pixels linearly around the centre, so north–south spacing is not
     * stretched as in the Mercator projection that the SDK's map uses.
     */
    private PointF toScreen(LatLng p) {
        MapStatus s = map.getMapStatus();
        double k = s.pixelsPerDegree();
        return new PointF((float) (getWidth() / 2f + (p.longitude - s.target.longitude) * k),
                (float) (getHeight() / 2f - (p.latitude - s.target.latitude) * k));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat background and dots are drawn, with no map tiles, unlike the SDK's MapView.
        canvas.drawColor(0xFFF2EFE9);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE53935);
        for (Marker m : map.markers) {
            PointF p = toScreen(m.getPosition());
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        if (map.infoWindow != null) {
            PointF p = toScreen(map.infoWindow.position);
            paint.setColor(0xFFFB8C00);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        MyLocationData d = map.myLocationData;
        if (map.myLocationEnabled && d != null) {
            PointF p = toScreen(new LatLng(d.latitude, d.longitude));
            double metresPerPixel = 111320 / map.getMapStatus().pixelsPerDegree();
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, (float) (d.accuracy / metresPerPixel), paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p.x, p.y, 5 * density, paint);
            if (map.myLocationConfig != null && map.myLocationConfig.enableDirection) {
                double a = Math.toRadians(d.direction);
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(p.x, p.y, (float) (p.x + 14 * density * Math.sin(a)),
                        (float) (p.y - 14 * density * Math.cos(a)), paint);
            }
        }
    }

    /**
     * Handles only a one-finger drag and a tap, so there is no pinch or double-tap zoom as in the
     * SDK's map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            float dx = e.getX() - lastX, dy = e.getY() - lastY;
            if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                return true;
            }
            MapStatus s = map.getMapStatus();
            double k = s.pixelsPerDegree();
            LatLng target = new LatLng(s.target.latitude + dy / k, s.target.longitude - dx / k);
            if (!dragging) {
                dragging = true;
                map.drag(s.target, 0);
            }
            map.drag(target, 1);
            lastX = e.getX();
            lastY = e.getY();
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                map.drag(map.getMapStatus().target, 2);
            } else {
                for (Marker m : map.markers) {
                    PointF p = toScreen(m.getPosition());
                    if (Math.hypot(p.x - e.getX(), p.y - e.getY()) < 16 * density) {
                        map.clickMarker(m);
                        break;
                    }
                }
                performClick();
            }
            return true;
        default:
            return super.onTouchEvent(e);
        }
    }
}
