package com.brisavik.carpool.domain;

/**
 * 多媒体子类
 */
public class MediaItem {
	
	/**
	 * Each media entry points back to its album through album_id.
	 */
	public String album_id;         // 相册ID
	public String media_id;         // 多媒体ID
	public String path;             // 多媒体路径
	
}
