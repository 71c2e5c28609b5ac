/*
 * Holds one like on a friend-circle post in the album_praise table, and FriendCircleItem collects
 * these into flist through the shared album_id_user value. All fields except the int id are
 * strings, set and read with no checks.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "album_praise")
public class FriendCirclePraiseItem implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it reads 0 until setId is called.
	 */
	private int id;                   // 自生成ID
	private String praise_id;         // 点赞ID
	/**
	 * Join value linking this like to the post whose key it equals.
	 */
	private String album_id_user;     // 相册ID
	private String user_id;           // 用户ID
	private String nickname;          // 昵称
	private String create_time;       // 点赞时间

	public String getAlbum_id_user() {
		return album_id_user;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPraise_id() {
		return praise_id;
	}
	public String getUser_id() {
		return user_id;
	}

    public void setAlbum_id_user(String album_id_user) {
		this.album_id_user = album_id_user;
	}
    public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

    public void setId(int id) {
		this.id = id;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPraise_id(String praise_id) {
		this.praise_id = praise_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		// Prints album_id_user, user_id, nickname, create_time and praise_id one per line, leaving
		// id out.
		return "FriendCircleEvaItem\n" +
				"album_id:" + album_id_user + "\n" +
				"user_id:" + user_id + "\n" +
				"nickname:" + nickname + "\n" +
				"create_time" + create_time + "\n" +
				"praise_id" + praise_id;
	}
}
