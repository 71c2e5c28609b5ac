package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Gallery thumbnails kept in memory by image path. A missing one is decoded on a
 * ThumbnailLoadThread (from the thumbnail file when there is one, else scaled down from the
 * image) and handed to the callback on the main thread.
 */
public class BitmapCache {

	final String debugTag = getClass().getSimpleName();
	final Handler handler = new Handler(Looper.getMainLooper());

	/** Longest side of a thumbnail decoded from the full image. */
	private static final int THUMB_SIZE = 256;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public interface ImageLoadCallback {
		void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void put(String path, Bitmap bitmap) {
		if (!TextUtils.isEmpty(path) && bitmap != null) {
			cache.put(path, bitmap);
		}
	}

	public void displayImage(ImageView imageView, String thumbPath, String sourcePath,
			ImageLoadCallback callback) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		Bitmap bitmap = cache.get(sourcePath);
		if (bitmap != null) {
			if (callback != null) {
				callback.onImageLoaded(imageView, bitmap, sourcePath);
			}
			return;
		}
		imageView.setImageBitmap(null);
		new ThumbnailLoadThread(this, !TextUtils.isEmpty(thumbPath), thumbPath, sourcePath,
				sourcePath, callback, imageView).start();
	}

	/**
	 * The image subsampled by a power of two until neither side exceeds THUMB_SIZE; null when the
	 * file cannot be opened or decoded.
	 */
	public Bitmap decodeScaledBitmap(String path) {
		try {
			return PhotoSelection.decodeSampledBitmap(path, THUMB_SIZE);
		} catch (IOException e) {
			return null;
		}
	}
}
