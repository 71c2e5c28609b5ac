// Plain stand-in for the Baidu map SDK's Marker, written from this app's calls: a point drawn on the map (added by PoiOverlay).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
