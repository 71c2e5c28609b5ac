/*
 * Club record with exactly the same public string fields as MyClubBean, declared as a separate
 * type.
 */
package com.brisavik.carpool.domain;

public class MyJoin {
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
