/*
 * On any grid item click, tells the activity's adapter to rebind its cells, which redraws every
 * mark from each item's isSelected flag.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;
import android.widget.AdapterView;

/** 列表条目点击监听 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener{
	ImageGridItemClickListener(ImageGridActivity act){
		activity = act;
	}
	final ImageGridActivity activity;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.adapter.notifyDataSetChanged();
	}
};
