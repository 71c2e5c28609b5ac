/*
 * Applies a loaded bucket preview to its ImageView when params[0], the image path, matches the
 * view's tag; otherwise, or when the view or bitmap is null, it logs under the adapter's debugTag.
 */
package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * 图像包回调
 */
class BucketImageCallback implements BitmapCache.ImageLoadCallback {

	BucketImageCallback(ImageBucketAdapter ibAdapter) {
		this.ibAdapter = ibAdapter;
	}

	final ImageBucketAdapter ibAdapter;

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView != null && bitmap != null) {
			String url = (String) params[0];
			// Rows are recycled, so a mismatch means this bitmap belongs to an earlier bucket and
			// is dropped.
			if (url != null && url.equals((String) imageView.getTag())) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				Log.e(ibAdapter.debugTag, "callback, bmp not match");
			}
		} else {
			Log.e(ibAdapter.debugTag, "callback, bmp null");
		}
	}

}
