/*
 * Serializable entry of the kind held in elist lists. It carries user_id and reply_user_id, an
 * evaluation id, nickname, type, path, content, length and result, all as strings.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MyFriendElseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String create_time;
	public String user_id;
	public String length;
	public String evaluation_id;
	public String nickname;
	public String reply_user_id;
	public String type;
	public String path;
	public String result;
	public String content;
}
