// Plain stand-in for the Baidu search SDK's ReverseGeoCodeResult, written from this app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    final List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    final AddressComponent addressDetail = new AddressComponent();
    String address = "";
    LatLng location;

    /** Places near the point, nearest first; empty when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getAddress() {
        return address;
    }

    /** The point that was asked about. */
    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
