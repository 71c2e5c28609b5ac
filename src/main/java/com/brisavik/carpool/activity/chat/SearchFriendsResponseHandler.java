/*
 * Handles the friend search reply for SearchActivity. The body goes through CheckUtil against
 * FriendJsonItem. Each FriendItem is copied field by field into a ContactItem, appended to
 * friendLists, and the adapter is then given the whole list.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.FriendJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SearchFriendsResponseHandler extends AsyncHttpResponseHandler {
	final SearchActivity activity;

	SearchFriendsResponseHandler(SearchActivity s) {
		super();
		activity = s;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		activity.dialog.dismiss();
		String response = new String(arg2);
		System.out.println("friend-->" + response.toString());

		CheckUtil<FriendItem> checkUtil = new CheckUtil<FriendItem>(activity.mContext);
		checkUtil.isPopupDateNull = true;
		boolean isSuccess = checkUtil.checkDataAnalysis(response.toString(), FriendJsonItem.class);
		// Items are copied only when checkDataAnalysis returns false and the result code is "00".
		// In every other case the list and adapter are left as they were.
		if (!isSuccess) {
			String result = checkUtil.getResult();
			if (result.equals("00")) {
				activity.friendList = checkUtil.getList();
				for (FriendItem f : activity.friendList) {
					ContactItem item = new ContactItem();
					item.user_id = f.user_id;
					item.car_logo = f.car_logo;
					item.come_no = f.come_no;
					item.idiograph = f.idiograph;
					item.nickname = f.nickname;
					item.path = f.path;
					item.status_content = f.status_content;
					item.sex = f.sex;
					item.type = f.type;
					// friendLists is appended to and not cleared here, so it keeps whatever it
					// held before this reply.
					activity.friendLists.add(item);
				}
				activity.adapter.setContacts(activity.friendLists);
			}
		}
	}
}
