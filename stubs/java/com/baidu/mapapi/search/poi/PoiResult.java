// Plain stand-in for the Baidu search SDK's PoiResult, written from this app's calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    final List<PoiInfo> pois = new ArrayList<PoiInfo>();
    final List<CityInfo> suggestCities = new ArrayList<CityInfo>();

    /** This page's places; empty when none was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** With AMBIGUOUS_KEYWORD: the other cities that have the keyword. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
