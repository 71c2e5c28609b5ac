/*
 * Fellow record limited to id, name, join conditions and path, all public strings.
 */
package com.brisavik.carpool.domain;

public class MyFellowJoinBean {
	public String fellow_id;
	public String fellow_name;
	public String join_conditions;
	public String path;
}
