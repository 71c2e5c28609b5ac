// Plain stand-in for the Baidu map SDK's MapStatus, written from this app's calls: the map centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Screen pixels per degree at this zoom (256 pixels span the world's 360 degrees at zoom 0). */
    double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360;
    }
}
