/*
 * Describes one searchable carpool line. It covers the driver and car, start and end points with
 * coordinates, departure date and time, seat totals, prices and ratings, plus a list of
 * pass-through places. Every value, including coordinates, counts and costs, is a String that
 * callers must parse. It is Serializable, and its list holds PassPlaceItem, which is Serializable
 * too, so a whole instance can be serialized.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchLineItem  implements Serializable {

    public String car_brand;
    public String car_number;
    public String sex;
    public String user_id;
    public String start_point;

    public String car_type;
    public String nickname;
    public String seat_cost;
    public String car_color;
    /**
     * Coordinates come as separate start_ and end_ latitude and longitude strings, and a lone
     * longitude is kept as well.
     */
    public String end_latitude;
    public String start_longitude;
    public String seat_count;
    public String end_longitude;
    public String type;
    public String departure_date;
    public String seat_left;

    public String star_count;
    public String path;
    public String username;
    public String car_id;
    public String end_point;

    public String longitude;
    public String star_num;
    public String remark;
    public String line_id;
    public String departure_time;
    public String license_plate_number;
    public String line_status;
    public String line_type;
    public String come_no;

    public String isVerification;
    public String start_latitude;

    /**
     * Stays null when absent; there is no default empty list.
     */
    public ArrayList<PassPlaceItem> list;
    public String distance;

    //距离单位
    public String distance_flag;

    //获取每座价格
    public String per_seat_cost;

    //已预约人数
    public String order_seat;

    public String sub_points;

}
