/*
 * Describes one route order: the user, boarding point, seat count, status, car and price, each
 * held as a public string.
 */
package com.brisavik.carpool.domain;

public class LineOrderItem {
	public String order_id;
	public String username;
	public String user_id;
	public String nickname;
	public String path;
	public String boarding_location;
	public String seat_count;
	public String distance;
	public String order_status;
	public String operate_time;
	public String license_plate_number;
	public String car_color;
	public String car_id;
	public String order_num;
	public String price;
}
