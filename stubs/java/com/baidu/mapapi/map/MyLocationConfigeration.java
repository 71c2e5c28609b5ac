// Plain stand-in for the Baidu map SDK's MyLocationConfigeration, written from this app's calls: how the device position is marked.
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
    public enum LocationMode { NORMAL }

    final boolean enableDirection;

    public MyLocationConfigeration(LocationMode mode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.enableDirection = enableDirection;
    }
}
