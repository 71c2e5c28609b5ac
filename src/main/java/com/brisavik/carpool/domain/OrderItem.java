/*
 * Serializable order record that afinal also maps to the order_item_tb table. Fields are public
 * and also have getters and setters. The amount pay_fare and the status are plain strings, so
 * callers parse or compare them as text.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name="order_item_tb")
public class OrderItem implements Serializable {

	@Transient
	private static final long serialVersionUID = 1L;

	public String activity_id;
	/**
	 * order_id is the primary key, so saving two orders with the same order_id targets one row.
	 */
	@Id
    public String order_id;
    public String order_num;
    public String pay_fare;
	public String product_body;
	public String product_name;
	public String status;
	public String user_id;
	
	@Transient
	public static final String _ORDER_ID = "order_id";
	@Transient
	public static final String _PAY_FARE = "pay_fare";
	@Transient
	public static final String _STATUS = "status";
	
	public String getActivity_id() {
		return activity_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public String getPay_fare() {
		return pay_fare;
	}
	public String getProduct_body() {
		return product_body;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getStatus() {
		return status;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public void setPay_fare(String pay_fare) {
		this.pay_fare = pay_fare;
	}
	public void setProduct_body(String product_body) {
		this.product_body = product_body;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
