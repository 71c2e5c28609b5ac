/*
 * Describes a response whose Common list holds AllWayItem records; each record mixes route, seat,
 * price, person, car and order fields in one flat shape.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class AllWayJsonItem extends Common<AllWayJsonItem.AllWayItem>{

	/**
	 * Static and Serializable, so an AllWayItem can be created without an enclosing AllWayJsonItem
	 * and serialized on its own.
	 */
	public static class AllWayItem implements Serializable{
	
		public String order_id;
		public String type;
		public String user_id;
		public String line_id;
		/**
		 * count and untreatedCount are the only int fields; every other value, coordinates, seats
		 * and prices included, stays a string and needs parsing before arithmetic.
		 */
		public int count;
		public int untreatedCount;
		public String star_count;
		public String start_point;
		public String order_time;
		public String end_point;
		public String phone;
		public String nickname;
		public String seat_count;
		public String seat_left;
		public String price;
		public String come_no;
		public String username;
		public String sex;
		public String isoverdue;
		public String path;
		public String status;
		public String flag;
		public String order_num;
		public String departure_time;
		public String order_status;
		public String car_color;
		public String car_number;
		public String car_type;
		public String order_cost;
		public String per_seat_cost;
		public String per_insu_cost;
		public String order_seats;
		public String sub_points;
		public String latitude;
		public String longitude;
		public String line_status;
		public String operate_time;
		public String order_no;
		public String star_num;
		public String iseval;
		public String remark;
		public String surplusSeat;
		public String end_latitude;
		public String end_longitude;
		public String book_seat;
		public String boarding_location;
		public String book_location;
		public String departure_date;
		public String apply_count;
		public String line_type;
	}
	
}
