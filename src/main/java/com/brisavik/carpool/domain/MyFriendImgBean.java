/*
 * Serializable image reference made of a path string and a pid string.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MyFriendImgBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String path;
	public String pid;
}
