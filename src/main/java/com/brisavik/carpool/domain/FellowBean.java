/*
 * One fellow group entry with name, path, join conditions, distance, coordinates and the isMy and
 * isJoin flags as strings.
 */
package com.brisavik.carpool.domain;

public class FellowBean {
	public String fellow_name;
	public String path;
	public String join_conditions;
	public String isMy;
	public String fellow_id;
	public String distance;
	public String latitude;
	public String longitude;
	public String isJoin;
	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
	
}
