// Plain stand-in for the Baidu map demo's PoiOverlay, written from this app's calls: puts a POI result's places on a map as markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Marker> markers = new ArrayList<Marker>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        markers.clear();
        for (PoiInfo poi : poiResult.getAllPoi()) {
            markers.add(baiduMap.addMarker(poi.location));
        }
    }

    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Marker m : markers) {
            points.add(m.getPosition());
        }
        if (!points.isEmpty()) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(points));
        }
    }

    /** Called with the index in getPoiResult().getAllPoi() of a clicked marker. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
