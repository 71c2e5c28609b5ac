/*
 * Applies a loaded preview to a grid cell only when params[0], the image path, equals the path in
 * the ImageView's tag, and logs under the adapter's debugTag otherwise.
 */
package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class ImageGridImageCallback implements BitmapCache.ImageLoadCallback {

	ImageGridImageCallback(ImageGridAdapter igAdapter) {
		this.igAdapter = igAdapter;
	}

	final ImageGridAdapter igAdapter;

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView != null && bitmap != null) {
			String url = (String) params[0];
			// A mismatch means the cell was rebound to another image while loading, so the stale
			// bitmap is dropped.
			if (url != null && url.equals((String) imageView.getTag())) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				Log.e(igAdapter.debugTag, "callback, bmp not match");
			}
		} else {
			Log.e(igAdapter.debugTag, "callback, bmp null");
		}
	}

}
