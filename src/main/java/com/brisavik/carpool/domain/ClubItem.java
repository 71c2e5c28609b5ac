/*
 * One club as listed, with distance, region, name, coordinates and the isMy and isJoin flags, all
 * kept as strings.
 */
package com.brisavik.carpool.domain;

public class ClubItem {
	public String  distance;
	public String  club_id;
	public String  club_regional;
	public String   path;
	public String  club_name;
	public String   type;
	public String latitude;
	public String longitude;
	public String isMy;
	public String isJoin;
	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
}
