/*
 * Serializable holder for an album response: an album id, a result string and a list of
 * FriendCirclePicItem pictures, reached only through its getters and setters.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 朋友圈相册JSON实体类
 * 
 */
public class AlbumPicItem implements Serializable {

	/**
	 * Transient keeps this constant from being treated as a column by the afinal ORM.
	 */
	@Transient
	private static final long serialVersionUID = 1L;

	private String album_id;

	private String result;

	private ArrayList<FriendCirclePicItem> list;

	public String getAlbum_id() {
		return album_id;
	}

	public ArrayList<FriendCirclePicItem> getList() {
		return list;
	}

	public String getResult() {
		return result;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public void setList(ArrayList<FriendCirclePicItem> list) {
		this.list = list;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
