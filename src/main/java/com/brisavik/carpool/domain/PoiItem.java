package com.brisavik.carpool.domain;

public class PoiItem {
    public String name; //poi名称
    public String city; //城市
    public String district; //区
    /**
     * Coordinates are primitive doubles, so an unset value reads as 0.0, never null.
     */
    public double latitude; //纬度
    public double longitude; //经度
}
