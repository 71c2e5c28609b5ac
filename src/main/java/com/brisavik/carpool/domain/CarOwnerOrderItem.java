/*
 * Reply to an order placed by a car owner: a result string plus the order id and order number.
 */
package com.brisavik.carpool.domain;

/**
 * 车主下单解析实体类
 * 
 */
public class CarOwnerOrderItem {

	public String result;

	public String order_id;

	public String order_num;
}
