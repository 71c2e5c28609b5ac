/*
 * Delivers a finished thumbnail on the cache handler's thread by calling the callback with the
 * load thread's bitmap and the image path as params[0], the value the callbacks compare against
 * the view's tag.
 */
package com.brisavik.carpool.releasePic;

import android.widget.ImageView;

/** 缓存图像回调 */
class ThumbnailCallbackRunnable implements Runnable {

	ThumbnailCallbackRunnable(ThumbnailLoadThread loadThread,
			BitmapCache.ImageLoadCallback callback, ImageView imageView, String imagePath) {
		this.loadThread = loadThread;
		this.callback = callback;
		this.imageView = imageView;
		this.imagePath = imagePath;
	}

	final ThumbnailLoadThread loadThread;

	private final BitmapCache.ImageLoadCallback callback;
	private final ImageView imageView;
	private final String imagePath;

	@Override
	public void run() {
		callback.onImageLoaded(this.imageView, this.loadThread.bitmap,
				this.imagePath);
	}

}
