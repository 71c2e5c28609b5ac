/*
 * Adapts a list of ImageBucket entries to rows that show the bucket name, its image count and a
 * preview of its first image. Views are recycled through a ViewHolder2 kept in each row's tag.
 * Previews load asynchronously through this adapter's own BitmapCache, and the shared callback
 * only applies a bitmap if the ImageView's tag still holds the same image path.
 */
package com.brisavik.carpool.releasePic;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

	final String debugTag = getClass().getSimpleName();

	Activity activity;
	List<ImageBucket> dataList;
	BitmapCache cache;
	/**
	 * One callback instance serves every row and reads debugTag from this adapter for its log
	 * messages.
	 */
	BitmapCache.ImageLoadCallback callback = new BucketImageCallback(this);

	public ImageBucketAdapter(Activity context, List<ImageBucket> data) {
		this.activity = context;
		dataList = data;
		cache = new BitmapCache();
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list yields zero rows.
		if (dataList != null)
			count = dataList.size();
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// Inflate and look up child views only for a new row; recycled rows reuse the holder
		// stored in the view tag.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.isselect = (ImageView) convertView.findViewById(R.id.isselected);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		// Concatenating with an empty string passes text, since setText with a bare int would be
		// taken as a string resource id.
		holder.count.setText("" + item.count);
		holder.name.setText(item.bucketName);
		holder.isselect.setVisibility(View.GONE);
		if (item.imageList != null && item.imageList.size() > 0) {
			String thumbnailPath = item.imageList.get(0).thumbnailPath;
			String imagePath = item.imageList.get(0).imagePath;
			// The tag must be set before displayImage so a late callback for a previous bucket on
			// this recycled view is rejected.
			holder.image.setTag(imagePath);
			cache.displayImage(holder.image, thumbnailPath, imagePath,
					callback);
		} else {
			// Clears whatever preview a recycled row still showed.
			holder.image.setImageBitmap(null);
			Log.e(debugTag, "no images in bucket " + item.bucketName);
		}
		return convertView;
	}

	class ViewHolder2 {
		private ImageView image;
		private ImageView isselect;
		private TextView name;
		private TextView count;
	}

}
