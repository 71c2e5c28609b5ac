/*
 * Plain club record with public string fields for type, region, name, join conditions, member
 * count, brief and path.
 */
package com.brisavik.carpool.domain;

public class MyClubBean {
	public String car_type;
	public String type;
	public String club_id;
	public String club_regional;
	public String club_name;
	public String join_conditions;
	public String personalNum;
	public String club_brief;
	public String path;
}
