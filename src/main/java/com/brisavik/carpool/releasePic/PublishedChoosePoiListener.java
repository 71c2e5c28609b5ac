/*
 * Starts ChoosePOIActivity for a result under request code 1, which the activity's result handling
 * must match to read the chosen place.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.carpool.ChoosePOIActivity;

/** 选择地址监听 */
class PublishedChoosePoiListener implements View.OnClickListener {
	PublishedChoosePoiListener(PublishedActivity act) {
		activity = act;
	}

	final PublishedActivity activity;

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity.mContext,
				ChoosePOIActivity.class), 1);
	}
};
