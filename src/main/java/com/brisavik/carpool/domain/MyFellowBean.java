/*
 * Plain fellow record: id, name, brief, type, join conditions and path, all strings.
 */
package com.brisavik.carpool.domain;

public class MyFellowBean {
	public String fellow_brief;
	public String type;
	public String fellow_id;
	public String fellow_name;
	public String join_conditions;
	public String path;
}
