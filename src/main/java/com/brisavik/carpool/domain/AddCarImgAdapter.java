/*
 * Feeds a list of bitmaps into an image grid: BaseListAdapter holds the list and the inflater, and
 * bindView fills each cell from the list by position.
 */
package com.brisavik.carpool.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseListAdapter;
import com.brisavik.carpool.util.ViewHolder;

import java.util.List;

public class AddCarImgAdapter extends BaseListAdapter<Bitmap> {

	public AddCarImgAdapter(Context context, List<Bitmap> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Inflate the gv_item layout only when no recycled view is passed in; a reused view keeps
		// its layout and just gets the new bitmap.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gv_item, null);
		}
		Bitmap data = getList().get(position);
		ImageView iv = ViewHolder.get(convertView, R.id.gv_image_item);
		iv.setImageBitmap(data);
		return convertView;
	}

}
