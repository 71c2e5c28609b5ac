/*
 * One serializable album entry: creation time, owner, titles and text, and a praise count and
 * flag. It also nests three lists: photos (PhotoInfoBean), elist entries (MyFriendElseBean) and
 * flist entries (MyFriendPriaiseBean). Every scalar, counts and flags included, is kept as a
 * string.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAlbumJsonItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String create_time;
	public String type;
	public String user_id;
	public String nickname;
	public String car_album_id;
	public String album_id;
	public String evaluation;
	public String isPraise;
	public String look_range;
	public String path;
	public String position;
	public String title;
	public String praise;
	public String opening_remarks;
	public String topic;
	public String description;
	public String car_brand;
	
	public ArrayList<PhotoInfoBean> piclist;
	public ArrayList<MyFriendElseBean> elist;
	public ArrayList<MyFriendPriaiseBean> flist;
}
