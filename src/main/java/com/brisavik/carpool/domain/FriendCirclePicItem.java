/*
 * Holds one picture of a friend-circle post in the album_pic table; FriendCircleItem gathers these
 * into piclist by matching album_id_user.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "album_pic")
public class FriendCirclePicItem implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it reads 0 until setId is called.
	 */
	private int id;                    // 自生成ID
	/**
	 * Join value that must equal the owning post's album_id_user for the picture to appear in its
	 * piclist.
	 */
	private String album_id_user;      // 相册ID
	private String pid;                // 照片ID
	private String path;               // 照片路径

	public String getAlbum_id_user() {
		return album_id_user;
	}
	public int getId() {
		return id;
	}
	public String getPath() {
		return path;
	}
	public String getPid() {
		return pid;
	}
	
	public void setAlbum_id_user(String album_id_user) {
		this.album_id_user = album_id_user;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	@Override
	public String toString() {
		// Shows album_id_user under the label album_id, then pid and path, and leaves id out.
		return "FriendCirclePicItem\n" +
				"album_id:" + album_id_user + "\n" +
				"pid:" + pid + "\n" +
				"path" + path;
	}

}
