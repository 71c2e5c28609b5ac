/*
 * Describes one route entry with its endpoints, date and time, seats, cost and balance, all as
 * strings. Callers must parse seat counts and costs before doing arithmetic.
 */
package com.brisavik.carpool.domain;

public class LineItem {
	
	public String result;                       // 操作结果
	public String line_id;                      // 线路ID
	public String start_point;                  // 始发点
	public String end_point;                    // 终点
	public String departure_date;               // 出发日期
	public String departure_time;               // 出发时间
	public String order_seat;                   // 订单座位数
	public String seat_cost;                    // 座位费用
	public String remark;                       // 备注
	public String line_type;                    // 线路类型
	public String bal;                          // 余额
}
