package com.brisavik.carpool.domain;

/**
 * 出发或者到达提醒实体类
 */
public class StartItem {

    public String path; //头像路径
    public String nickname; //昵称
    public String username; //姓名
    public String time; //时间
    public String boarding_location; //上车地点
    public String distance; //距离你
    /**
     * Coordinates and distance are Strings and need parsing before any distance calculation.
     */
    public String boarding_latitude; //纬度
    public String user_id;
    public String boarding_longitude;//经度

}
