// Plain stand-in for the Baidu search SDK's GeoCodeResult, written from this app's calls: the app asks for no forward geocoding, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
