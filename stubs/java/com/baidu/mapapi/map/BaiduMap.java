// Plain stand-in for the Baidu map SDK's BaiduMap, written from this app's calls: the state a MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map status (centre, zoom), markers, the device position and the info window.
 * Status changes and snapshots are reported on the main looper.
 */
public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12f);
    final List<Marker> markers = new ArrayList<Marker>();
    MyLocationConfigeration myLocationConfig;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    /** Moves at once; the listener set at the time of the call hears start, change and finish. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        view.invalidate();
        final OnMapStatusChangeListener l = statusListener;
        final MapStatus s = status;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onMapStatusChangeStart(s);
                    l.onMapStatusChange(s);
                    l.onMapStatusChangeFinish(s);
                }
            });
        }
    }

    /** A drag by the user (MapView): 0 start, 1 move, 2 finish. */
    void drag(LatLng target, int phase) {
        status = new MapStatus(target, status.zoom);
        view.invalidate();
        if (statusListener != null) {
            if (phase == 0) {
                statusListener.onMapStatusChangeStart(status);
            } else if (phase == 1) {
                statusListener.onMapStatusChange(status);
            } else {
                statusListener.onMapStatusChangeFinish(status);
            }
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    boolean clickMarker(Marker marker) {
        return markerListener != null && markerListener.onMarkerClick(marker);
    }

    public Marker addMarker(LatLng position) {
        Marker m = new Marker(position);
        markers.add(m);
        view.invalidate();
        return m;
    }

    /** Removes the markers and the info window. */
    public void clear() {
        markers.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfigeration config) {
        myLocationConfig = config;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    /** Draws the map view into a bitmap of its size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
                        Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }
}
