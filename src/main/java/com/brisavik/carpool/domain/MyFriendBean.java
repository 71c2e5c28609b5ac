/*
 * Serializable post entry with owner, album ids, status, text and praise data kept as strings,
 * plus lists of photos, elist entries and flist entries. The lists are typed as List, where
 * MyAlbumJsonItem uses ArrayList for the same element types.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

public class MyFriendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String create_time;
	public String type;
	public String user_id;
	public String nickname;
	public String car_album_id;
	public String album_id;
	public String status;
	public String evaluation;
	public String isPraise;
	public String path;
	public String position;
	public String title;
	public String praise;
	public List<PhotoInfoBean> piclist;
	public List<MyFriendElseBean> elist;
	public List<MyFriendPriaiseBean> flist;
	public String pathaddress;
}
