/*
 * Handles the server's reply to a phone-contact add request from AddFriendActivity. The body is
 * parsed into AddPhoneFriand. When its result is "00", each returned ContactItem is tagged with
 * type "05", given a display name from activity.tphone, and saved through activity.dao before
 * ContactPhoneFragment is shown. Both callbacks dismiss the activity's dialog, and a network
 * failure or any other result shows a toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AddPhoneFriand;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SavePhone;
import com.brisavik.carpool.fragment.ContactPhoneFragment;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class AddFriendResponseHandler extends AsyncHttpResponseHandler {
	final AddFriendActivity activity;

	AddFriendResponseHandler(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String data = new String(responseBody);
		System.out.println(data.toString());
		AddPhoneFriand addPhoneFriand =  (AddPhoneFriand) GsonUtil.GsonToObject(data.toString(), AddPhoneFriand.class);

		// Only a result of exactly "00" stores contacts; any other value goes to the server-error
		// toast.
		if(addPhoneFriand.result.equals("00")){
			List<ContactItem> list = addPhoneFriand.list;
			//先存本地数据库
			for (int i = 0; i < list.size(); i++) {
				
				list.get(i).setType("05");
				// Every saved phone entry is checked, so if two entries share a number, the name
				// from the last match is the one kept.
				for (SavePhone phone : activity.tphone) {
					if (phone.getPhone().equals(list.get(i).phone)) {
						list.get(i).setPhonename(phone.getName());
					}
				}
				// Each item is saved right after it is tagged and named, so the database receives
				// those values.
				activity.dao.saveContacts(list.get(i));
			}
			activity.dialog.dismiss();
			ContactPhoneFragment fragment = ContactPhoneFragment.newInstance();
			activity.showFragment(fragment);
		} else {
			activity.dialog.dismiss();
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		}
	}
}
