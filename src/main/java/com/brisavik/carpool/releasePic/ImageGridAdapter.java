/*
 * Adapts a list of ImageItem entries to grid cells showing a preview and a selection mark, and
 * tracks which images the user ticks on this page. Each bind sets the cell's tag to its image
 * path, starts an asynchronous preview load through the adapter's BitmapCache, redraws the mark
 * from item.isSelected and attaches a new ImageGridToggleListener. That listener updates
 * selectedCount and selectedPaths, notifies the optional SelectionListener and posts to handler
 * when the limit is reached.
 */
package com.brisavik.carpool.releasePic;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {

	final String debugTag = getClass().getSimpleName();

	/**
	 * Receives the running number of images ticked on this page after each toggle.
	 */
	public interface SelectionListener {
		void onCountChanged(int count);
	}
	
	Activity activity;
	List<ImageItem> dataList;
	/**
	 * Keyed and valued by image path, so each path appears at most once.
	 */
	Map<String, String> selectedPaths = new HashMap<String, String>();
	BitmapCache cache;
	/**
	 * Images ticked on this page; added to PhotoSelection.selectedPaths.size() for the 9-image
	 * limit.
	 */
	int selectedCount = 0;
	Handler handler;
	BitmapCache.ImageLoadCallback callback = new ImageGridImageCallback(this);
	SelectionListener listener = null;
	
	public void setSelectionListener(SelectionListener lis) {
		listener = lis;
	}

	public ImageGridAdapter(Activity context, List<ImageItem> dataList,
			Handler handler) {
		this.activity = context;
		this.dataList = dataList;
		cache = new BitmapCache();
		this.handler = handler;
	}

	@Override
	public int getCount() {
		int count = 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		String imagePath;
		String thumbnailPath;
		final ViewHolder2 holder;
		
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(activity,
					R.layout.item_image_grid, null);

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.isselect = (ImageView) convertView
					.findViewById(R.id.isselected);
			holder.name = (TextView)convertView
					.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		imagePath = item.imagePath;
		thumbnailPath = item.thumbnailPath;
		holder.image.setTag(imagePath);
		cache.displayImage(holder.image, thumbnailPath,imagePath,
				callback);
		// Cells are recycled, so the mark and background are set in both branches from the item's
		// own flag.
		if(item.isSelected)
		{
			holder.isselect.setImageResource(R.drawable.icon_data_select);
			holder.name.setBackgroundResource(R.drawable.bgd_relatly_line);
		}
		else{
			holder.isselect.setImageResource(-1);
			holder.name.setBackgroundColor(0);
		}
		final ViewHolder2 holder2 = holder;
		// A new listener on each bind, because position, item and holder change once the view is
		// recycled.
		holder.image.setOnClickListener(new ImageGridToggleListener(this,position,item,holder2));

		return convertView;
	}

	class ViewHolder2 {
		private ImageView image;
		ImageView isselect;
		TextView name;
	}

	
	
}
