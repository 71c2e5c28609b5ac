/*
 * Loads the user's profile for MeFragment. On success, a "00" reply replaces userInfo, saves it
 * through the DAO, binds it to the views and caches the avatar path in shared settings under
 * "userpath". On failure, while the fragment is attached, it shows a network error and fills the
 * views from the userInfo already held: the default avatar when BaseHelper.isNull flags the path,
 * otherwise the remote image with a chat-head placeholder.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
	final MeFragment fragment;

	UserInfoResponseHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			BaseHelper.shortToast(fragment.context, fragment.getString(R.string.error_network));

			// 加载头像[没数据只加载本地图片]
			if (BaseHelper.isNull(fragment.userInfo.path)) {
				fragment.avatarView.setImageResource(R.drawable.my_photo);// 默认头像
			} else {
				PhotoLoader.displayImage(fragment.userInfo.path, fragment.avatarView, R.drawable.ic_chat_head);
			}

			// 加载昵称
			fragment.userNameText.setText(fragment.userInfo.nickname);
			// 加载快来号
			fragment.poolNumText.setText("快来号：" + fragment.userInfo.come_no);
			// 加载账户
			if (fragment.userInfo.count.length() <= 2) {
				// A count of up to two characters is shown whole. A longer one shows its first
				// character plus "...", so "1234" becomes "1...".
				fragment.capCountText.setText(fragment.userInfo.count);
			} else {
				fragment.capCountText.setText(fragment.userInfo.count.substring(0, 1) + "...");
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		// userInfo is replaced only once the result code is "00", so a reply with another code
		// leaves the held profile as it is.
		UserInfo info = (UserInfo) GsonUtil.GsonToObject(json.toString(), UserInfo.class);

		if ("00".equals(info.result)) {
			fragment.userInfo = info;
			// The new profile is saved before it is bound, so the DAO and the views hold the same
			// object.
			fragment.userDao.updateUserInfo(fragment.userInfo);
			fragment.bindUserInfo(fragment.userInfo);
			// Stores the avatar path from the just-received profile, keeping the shared value in
			// step with the saved record.
			fragment.app.setShare("userpath", fragment.userInfo.path);// 将用户信息中头像地址暂存在sp中
		} else if (fragment.isAdded()) {
			BaseHelper.shortToast(fragment.context, fragment.getString(R.string.error_data));
		}
	}
}
