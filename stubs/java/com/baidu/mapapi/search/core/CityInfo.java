// Plain stand-in for the Baidu search SDK's CityInfo, written from this app's calls: a city where a keyword has results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
