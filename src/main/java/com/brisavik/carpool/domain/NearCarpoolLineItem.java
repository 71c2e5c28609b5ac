/*
 * Serializable entry with user fields, start_point and end_point, coordinates, distance and
 * isVerification, all kept as strings.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class NearCarpoolLineItem implements Serializable{
	public String longitude;
	public String type;
	public String user_id;
	public String nickname;
	public String username;
	public String latitude;
	public String end_point;
	public String start_point;
	public String distance;
	public String isVerification;
	public String path;
}
