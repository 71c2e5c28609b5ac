/*
 * Holds one image as a pid and a path, both public strings.
 */
package com.brisavik.carpool.domain;

public class ImageDetailBean {
	public String pid;
	/**
	 * 图片路径
	 */
	public String path;
}
