package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.AlbumPicItem;

/**
 * Wraps one AlbumPicItem, fixed at construction.
 */
public class MyPhotoEvent {
	private AlbumPicItem photoItem;

	public MyPhotoEvent(AlbumPicItem photoItem) {
		super();
		this.photoItem = photoItem;
	}

	public AlbumPicItem getPhotoItem() {
		return photoItem;
	}
	
}
