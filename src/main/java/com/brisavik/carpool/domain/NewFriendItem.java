/*
 * Plain friend record: user id, photo, path, creation time, nickname, content_msg and friend type.
 */
package com.brisavik.carpool.domain;

public class NewFriendItem {
	public String user_id;
	public String photo;
	public String path;
	public String create_time;
	public String nickname;
	public String content_msg;
	public String friend_type;
}
