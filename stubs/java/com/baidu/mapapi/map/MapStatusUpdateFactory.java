// Plain stand-in for the Baidu map SDK's MapStatusUpdateFactory, written from this app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, Float.NaN, null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, null);
    }

    /** Centre and zoom so that all points are in view (used by PoiOverlay.zoomToSpan). */
    public static MapStatusUpdate newLatLngBounds(List<LatLng> points) {
        return new MapStatusUpdate(null, Float.NaN, points);
    }
}
