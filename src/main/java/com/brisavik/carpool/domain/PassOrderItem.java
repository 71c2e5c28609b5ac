/*
 * Holds one passenger order as strings: route endpoints, boarding place, travel date and time,
 * head count, price, seat counts and order status. Numeric values such as count, price and
 * seat_count stay as text, so callers must parse them. It has the same seventeen fields as
 * UserCarItem but is not Serializable.
 */
package com.brisavik.carpool.domain;

public class PassOrderItem {
    public String flag; //乘车方式
    public String operate_time; //日期
    public String boarding_location; //上车地点
    public String end_point; //目的地
    public String line_id;
    public String count; //人数
    public String line_type;

    public String departure_date; //出发日期
    public String departure_time; //出发时间
    public String order_id;

    public String price;
    public String surplusSeat;
    public String order_status;
    public String order_num;
    public String start_point; //起点
    public String untreatedCount; //未处理人数


    public String seat_count;
}
