// Plain stand-in for the Baidu map SDK's BitmapDescriptor, written from this app's calls: the app passes only null (default marker), so it holds nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private BitmapDescriptor() {
    }
}
