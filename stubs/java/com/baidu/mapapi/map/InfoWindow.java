// Plain stand-in for the Baidu map SDK's InfoWindow, written from this app's calls: a view pinned to a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final LatLng position;

    public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
        this.position = position;
    }
}
