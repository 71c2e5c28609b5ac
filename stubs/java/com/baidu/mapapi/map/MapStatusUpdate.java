// Plain stand-in for the Baidu map SDK's MapStatusUpdate, written from this app's calls: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final List<LatLng> span;

    /** A null target or NaN zoom keeps the current one; a span centres and zooms to fit its points. */
    MapStatusUpdate(LatLng target, float zoom, List<LatLng> span) {
        this.target = target;
        this.zoom = zoom;
        this.span = span;
    }

    MapStatus apply(MapStatus status, int width, int height) {
        if (span == null || span.isEmpty()) {
            return new MapStatus(target != null ? target : status.target,
                    Float.isNaN(zoom) ? status.zoom : zoom);
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : span) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        float z = status.zoom;
        if (width > 0 && height > 0) {
            double perDegree = Math.min(width / Math.max(maxLng - minLng, 1e-4),
                    height / Math.max(maxLat - minLat, 1e-4)) * 0.8;
            z = (float) Math.max(3, Math.min(19, Math.floor(Math.log(perDegree * 360 / 256) / Math.log(2))));
        }
        return new MapStatus(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), z);
    }
}
