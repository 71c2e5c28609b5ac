/*
 * Shows a toast about the 9-image limit when it receives message 0, as posted by
 * ImageGridToggleListener; other codes are ignored.
 */
package com.brisavik.carpool.releasePic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageGridHandler extends Handler{

	ImageGridHandler(ImageGridActivity act){
		activity = act;
	}

	final ImageGridActivity activity;


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择9张图片", 400).show();
			break;
		default:
			break;
		}
	}

};
