/*
 * Handles the default-album reply for MyInforActivity. The body is parsed as DefAlbumJson, and a
 * "00" result is handed to showAlbum. Any other result, or a network failure, shows an error
 * toast. The progress dialog is dismissed on both paths.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.DefAlbumJson;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class DefAlbumResponseHandler extends AsyncHttpResponseHandler {

	final MyInforActivity activity;

	DefAlbumResponseHandler(final MyInforActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(
				activity.mContext,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String result = new String(responseBody);
		System.err.println(result + "<><>");
		// The parsed object goes to showAlbum whole, so the activity reads the album data from it
		// and not from the raw string.
		DefAlbumJson mResult = (DefAlbumJson) GsonUtil.GsonToObject(result.toString(), DefAlbumJson.class);
		if("00".equals(mResult.result)){
			activity.showAlbum(mResult);
		}else{
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
		activity.dialog.dismiss();
	}
}
