package com.brisavik.carpool.domain;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A place picked for a ride, also kept as the user's search history (OldPlaceSearchDao).
 * The key is user_id + place_name, so a place is stored once per user.
 */
@Table(name = "location_item")
public class LocationItem {

	@Id
	public String user_id_place_name;
	public String user_id;
	public String place_name;
	public String city;
	public String district;
	public String latitude;
	public String longitude;
	public long current_time = System.currentTimeMillis();
}
