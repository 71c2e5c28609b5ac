/*
 * Builds one preview bitmap off the UI thread, stores it in the BitmapCache under baseName and, if
 * a callback is set, posts a ThumbnailCallbackRunnable to the cache's handler to apply it there.
 */
package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

/** 异步缓存线程 */
class ThumbnailLoadThread extends Thread {

	ThumbnailLoadThread(BitmapCache cache, boolean isCameraImage,
			String cameraFilePath, String imagePath, String baseName,
			BitmapCache.ImageLoadCallback callback, ImageView imageView) {
		this.cache = cache;
		this.isCameraImage = isCameraImage;
		this.cameraFilePath = cameraFilePath;
		this.imagePath = imagePath;
		this.baseName = baseName;
		this.callback = callback;
		this.imageView = imageView;
	}

	final BitmapCache cache;

	private final boolean isCameraImage;
	private final String cameraFilePath;
	private final String imagePath;
	private final String baseName;
	private final BitmapCache.ImageLoadCallback callback;
	private final ImageView imageView;

	/**
	 * Read later by ThumbnailCallbackRunnable, so it must be set before the post.
	 */
	Bitmap bitmap;
	@Override
	public void run() {
		try {
			// Camera images first try a full decode of cameraFilePath; an out-of-memory error or a
			// null result falls back to decodeScaledBitmap.
			if (isCameraImage) {
				try {
					// 直接解码该文件作为预览图
					bitmap = BitmapFactory.decodeFile(cameraFilePath);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				if (bitmap == null)
					// 生成预览图
					bitmap = cache.decodeScaledBitmap(this.imagePath);
			} else {
				// 生成预览图
				bitmap = cache.decodeScaledBitmap(this.imagePath);
			}
		} catch (Exception e) {
		}
		 
		// Exceptions above are swallowed, and any failure leaves a null that is replaced by
		// TestPicActivity.bimap before caching and the callback.
		if (bitmap == null)
			// 默认图片
			bitmap = TestPicActivity.bimap;
		
		Log.e(cache.debugTag,"-------thumb------"+bitmap);
		cache.put(baseName, bitmap);
		if (callback != null)
			cache.handler.post(new ThumbnailCallbackRunnable(this, callback, imageView, imagePath));		
	}

}
