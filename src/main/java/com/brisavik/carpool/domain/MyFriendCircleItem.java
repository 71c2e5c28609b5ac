/*
 * Serializable wrapper of a user id, a result string and a list of FriendCircleItem entries.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFriendCircleItem implements Serializable {
	public String user_id;
	public String result;
	public ArrayList<FriendCircleItem> list;
}
