/*
 * One activity record held as public string fields, and the element type of ActiviesItem's list;
 * even counts such as personal_num stay text.
 */
package com.brisavik.carpool.domain;

public class ActiviesBean {
	public String activity_id;
	public String user_id;
	public String activity_topic;
	public String personal_num;
	public String path;
	public String create_time;
	public String collection_sites;
	public String destination;
	public String organize_id;
	public String status;
	public String userPath;
}
