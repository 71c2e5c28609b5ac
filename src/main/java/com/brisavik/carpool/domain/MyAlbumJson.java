/*
 * Serializable album response holding a result string, a user id and a list of MyAlbumJsonItem
 * entries. The fields are public and also exposed through getters and setters, and setList keeps
 * the given list itself rather than a copy.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAlbumJson implements Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public String user_id;
	public ArrayList<MyAlbumJsonItem> list;
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public ArrayList<MyAlbumJsonItem> getList() {
		return list;
	}
	public String getResult() {
		return result;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setList(ArrayList<MyAlbumJsonItem> list) {
		this.list = list;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
