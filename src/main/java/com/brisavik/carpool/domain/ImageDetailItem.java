/*
 * Groups a title, string counts and flags with the images held in list.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class ImageDetailItem {
	public String title;
	public String praise;
	public String evaluation;
	public String result;
	public String isPraise;
	public List<ImageDetailBean> list;
}
