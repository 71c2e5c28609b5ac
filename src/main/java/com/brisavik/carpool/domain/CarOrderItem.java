/*
 * Flat record of one car order: start and end points with coordinates, seats, date, price, person
 * and car details, and payment fields.
 */
package com.brisavik.carpool.domain;

public class CarOrderItem {
    public String  start_point;
    public String  end_point;
    public String  longitude;
    public String   latitude;
    public String  boarding_location;
    public String  end_longitude;
    public String   end_latitude;
    public String  seat_count;
    public String   departure_date;
    public String   price;

    /**
     * insurance is the only double field; all other amounts, including price and actual_pay,
     * arrive as strings.
     */
    public double insurance;
    public String path;
    public String user_id;
    public String nickname;
    public String evaluation_count;
	public String order_status;
	public String order_num;
	public String car_id;
	public String license_plate_number;
	public String car_color;
	public String operate_time;
	public String actual_pay;
    public String username;
    public String result;
}
