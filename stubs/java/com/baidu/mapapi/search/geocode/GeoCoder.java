// Plain stand-in for the Baidu search SDK's GeoCoder, written from this app's calls: reverse geocoding against the place table (PlaceTable).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reverse geocoding here answers from the nearest table place within 100 km, while the SDK's
 * GeoCoder asks Baidu's online service.
 */
public class GeoCoder {
    /** Farther than this from every place in the table, a point has no address. */
    private static final double MAX_DISTANCE = 100000;
    private static final int MAX_POIS = 10;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The address is the nearest place's; the POI list holds that city's places, nearest first. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        List<PlaceTable.Place> byDistance = new ArrayList<PlaceTable.Place>(PlaceTable.PLACES);
        final LatLng point = option.location;
        Collections.sort(byDistance, new Comparator<PlaceTable.Place>() {
            @Override
            public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                return Double.compare(PlaceTable.distance(point, a.location),
                        PlaceTable.distance(point, b.location));
            }
        });
        PlaceTable.Place nearest = byDistance.get(0);
        if (PlaceTable.distance(point, nearest.location) <= MAX_DISTANCE) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.district;
            result.addressDetail.street = nearest.street;
            result.addressDetail.streetNumber = nearest.streetNumber;
            result.address = nearest.city + nearest.district + nearest.street + nearest.streetNumber;
            for (PlaceTable.Place p : byDistance) {
                if (result.poiList.size() < MAX_POIS && p.city.equals(nearest.city)) {
                    result.poiList.add(p.toPoiInfo());
                }
            }
        }
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
