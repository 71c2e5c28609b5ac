/*
 * Serializable middle level between MyPhotoJsonItem and MyPhotoChildItem, holding day, month,
 * count and owner fields as strings beside its Common item type.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MyPhotoParentItem extends Common<MyPhotoChildItem> implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nickname;
	public String count;
	public String come_no;
	public String create_time;
	public String day;
	public String path;
	public String month;
}
