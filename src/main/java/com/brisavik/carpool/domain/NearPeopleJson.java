package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * Nearby-people response. list is null when absent.
 */
public class NearPeopleJson {
	public String result;
	public String sex;
	public ArrayList<NearPeopleItem> list;
	public String user_id;
	public String car_id;
}
