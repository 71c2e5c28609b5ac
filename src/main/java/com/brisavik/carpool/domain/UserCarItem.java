/*
 * A Serializable copy of PassOrderItem's seventeen order fields, so instances can be passed where
 * Java serialization is needed. Counts, seats and price are strings that callers must parse.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class UserCarItem implements Serializable{

    public String flag;
    public String operate_time;
    public String boarding_location;
    public String end_point;
    public String line_id;
    public String count;
    public String line_type;
    public String surplusSeat;
    public String departure_date;
    public String departure_time;
    public String price;
    public String order_status; //订单状态
    public String order_num; //订单号
    public String order_id;
    public String untreatedCount; //未处理人数
    public String start_point;
    public String seat_count;
}
