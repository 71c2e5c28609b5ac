/*
 * Serializable wrapper of a result string, a user id and a list of MyFriendBean entries.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFriendItem implements Serializable{
	
	public ArrayList<MyFriendBean> list;
	public String result;
	public String user_id;

}
