// Plain stand-in for the Baidu search SDK's PoiDetailResult, written from this app's calls: the app asks for no POI details, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
