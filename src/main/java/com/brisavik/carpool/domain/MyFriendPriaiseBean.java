/*
 * Serializable entry of the kind held in flist lists: user id, nickname, path, create_time and a
 * praise id.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MyFriendPriaiseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String create_time;
	public String user_id;
	public String nickname;
	public String praise_id;
	public String path;
}
