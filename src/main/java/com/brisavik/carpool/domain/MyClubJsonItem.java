/*
 * Binds Common to MyClubsItem, the club record declared inside this class.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MyClubJsonItem extends Common<MyClubJsonItem.MyClubsItem> {

	/**
	 * Non-static inner class, so each instance belongs to an enclosing MyClubJsonItem. Compared
	 * with MyClubBean it adds friend_id and activity_status and has no personalNum.
	 */
	public class MyClubsItem implements Serializable {
		private static final long serialVersionUID = 1L;
	    public String car_type;
	    public String type;
	    public String club_id;
	    public String club_regional;
	    public String friend_id;
	    public String club_name;
	    public String join_conditions;
	    public String club_brief;
	    public String activity_status;
	    public String path;
	}
}
