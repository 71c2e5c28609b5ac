/*
 * Binds Common to LineOrderItem and adds the route's endpoints, date, time, seats and cost.
 */
package com.brisavik.carpool.domain;

public class LineOrderJsonItem extends Common<LineOrderItem> {

	public String departure_date;
	public String start_point;
	public String end_point;
	public String departure_time;
	public String order_seat;
	public String seat_cost;
}
