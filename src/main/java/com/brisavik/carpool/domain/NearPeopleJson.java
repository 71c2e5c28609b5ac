/*
 * Common over NearPeopleItem entries, plus sex, user_id and car_id strings.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

public class NearPeopleJson extends Common<NearPeopleItem> {
	public String sex;
	public String user_id;
	public String car_id;
}
