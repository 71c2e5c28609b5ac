/*
 * Opens the car album detail screen for one car photo row, using the MyPhotoChildItem given when
 * this listener was built for that row.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.find.CarContentActivity;
import com.brisavik.carpool.domain.MyPhotoChildItem;

class CarClickListener implements View.OnClickListener
{

	final LookCarActivity.CarPhotoChildAdapter owner;
	private final MyPhotoChildItem car;

	CarClickListener(LookCarActivity.CarPhotoChildAdapter carphotochildadapter,
			MyPhotoChildItem car)
	{
	    super();
	    owner = carphotochildadapter;
		this.car = car;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(owner.activity.mContext, CarContentActivity.class);
		// The album id is passed under the extra key id.
		intent.putExtra("id", car.car_album_id);
		owner.activity.startActivity(intent);
	}
}
