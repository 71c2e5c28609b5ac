/*
 * Opens ImageProviewActivity on the contact's album once the server returns it. The reply is
 * parsed as DefAlbumJson. For result "00", every photo path is collected in list order and sent
 * under "key", together with "come_no" -1 and "type" "01". Another result shows a data-error
 * toast, and a network failure shows a network-error toast.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.brisavik.carpool.domain.DefAlbumJson;
import com.brisavik.carpool.domain.PhotoInfoBean;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 获取相册信息
 */
class PhotoAlbumResponseHandler extends AsyncHttpResponseHandler {
	final ContactDetailActivity activity;

	PhotoAlbumResponseHandler(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String data = new String(responseBody);
		System.out.println(data.toString()+"<><>");
		DefAlbumJson defAlbum = (DefAlbumJson)GsonUtil.GsonToObject(data.toString(), DefAlbumJson.class);
		// Putting the literal first means a null result goes to the error branch instead of
		// throwing.
		if ("00".equals(defAlbum.result)) {
			// Paths keep the server's order, so position n in the viewer shows the nth photo of
			// the reply.
			ArrayList<String> paths = new ArrayList<String>();
			for (PhotoInfoBean photo : defAlbum.list) {
				paths.add(photo.path);
			}
			Intent intent = new Intent(activity.mContext,
					ImageProviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("come_no", -1);
			bundle.putString("type", "01");
			bundle.putStringArrayList("key", paths);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
		activity.dialog.dismiss();
	}
}
