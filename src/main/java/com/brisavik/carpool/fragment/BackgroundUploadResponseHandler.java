/*
 * Handles the server reply to a background-image upload for MeFragment. Both outcomes close the
 * loading dialog first. On success the JSON is parsed as a Result, and a "00" code takes the first
 * media item's path as the new background, sets it on the user info and persists it through the
 * user DAO before showing a toast.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.domain.MediaItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class BackgroundUploadResponseHandler extends AsyncHttpResponseHandler {
	final MeFragment fragment;

	BackgroundUploadResponseHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.loadingDialog.dismiss();
		// The toast is shown only while the fragment is attached, because getActivity() supplies
		// its context.
		if (fragment.isAdded()) {
			BaseHelper.shortToast(fragment.getActivity(), "网络连接失败");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.loadingDialog.dismiss();
		String json = new String(responseBody);
		System.out.println(json.toString() + "《《《");
		if (fragment.isAdded()) {
			Result result = (Result) GsonUtil.GsonToObject(json.toString(), Result.class);
			if ("00".equals(result.result)) {
				ArrayList<MediaItem> list = result.list;
				// Expects at least one item in the list, since index 0 is taken as the uploaded
				// background.
				fragment.userInfo.bgPath = list.get(0).path;
				fragment.userInfo.setBgPath(fragment.userInfo.bgPath);
				fragment.userDao.updateUserInfo(fragment.userInfo);
				BaseHelper.shortToast(fragment.getActivity(), "上传背景图片成功");
			} else
				BaseHelper.shortToast(fragment.getActivity(), "上传背景图片失败");
		}
	}
}
