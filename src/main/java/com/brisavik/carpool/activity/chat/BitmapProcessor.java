package com.brisavik.carpool.activity.chat;

import android.graphics.Bitmap;

import com.brisavik.carpool.util.ImageViewSet;

/**
 * A copy of the bitmap with its corners rounded on the given radius in pixels.
 */
public class BitmapProcessor {

	public static Bitmap process(Bitmap bitmap, int roundPx) {
		return ImageViewSet.createFramedPhoto(bitmap.getWidth(), bitmap.getHeight(), bitmap, roundPx);
	}
}
