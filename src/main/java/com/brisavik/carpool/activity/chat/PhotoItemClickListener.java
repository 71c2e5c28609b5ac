/*
 * Opens PictureSeeActivity from the photo grid of DefaPhotoActivity. The activity's whole item
 * goes as a serialized extra under item, and the tapped index goes under position.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/** 图片点击监听 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final DefaPhotoActivity owner;
    
    PhotoItemClickListener(DefaPhotoActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

		// The whole item goes with the tapped position, where the viewer opens.
		Intent intent = new Intent();
		intent.setClass(owner.mContext, PictureSeeActivity.class);
		Bundle bundle = new Bundle();
		// putSerializable requires owner.item to implement Serializable.
		bundle.putSerializable("item", owner.item);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		owner.startActivity(intent);
	}
}
