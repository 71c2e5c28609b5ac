/*
 * Serializable nearby-user record with profile, car, location and count fields. Every value is
 * stored as a string, including latitude, longitude, distance and the counts. Numeric use
 * therefore needs parsing, and the caller must handle a null or non-numeric value.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class NearPeopleItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String nickname;
	public String come_no;
	public String sex;
	public String latitude;
	public String car_id;
	public String longitude;
	public String distance;
	public String dline_count;
	public String pline_count;
	public String path;
	public String star_count;
	public String bgpath;
	public String idiograph;
	public String car_type;
	public String car_number;
	public String user_id;
	public String type;
	public String success_count;
	public String reg_date;
	public String car_logo;
	public String car_color;
	public String status_content;
	public String verifyfriend;
	public String star_num;
}
