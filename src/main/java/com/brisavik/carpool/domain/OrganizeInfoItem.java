/*
 * Serializable activity record with times, topic, member count, cost and payment fields,
 * collection sites, destination and remarks. All are strings, so callers parse any numbers or
 * dates themselves.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class OrganizeInfoItem implements Serializable{
	public String start_time;
	public String personal_num;
	public String activity_topic;
	public String consume_type;
	public String create_time;
	public String activity_id;
	public String path;
	public String collection_sites;
	public String payment_type;
	public String remarks;
	public String per_capita_consumption;
	public String organize_id;
	public String destination;
	public String result;
	public String end_time;
	public String user_id;
}
