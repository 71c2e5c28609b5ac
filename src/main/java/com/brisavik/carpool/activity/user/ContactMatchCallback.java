/*
 * Matches the contacts returned by the server against the phone entries the login activity keeps
 * in tphone. On a "00" reply, a non-empty list sets a badge on the main screen. Each returned item
 * whose phone equals a stored number then gets type "05" and the stored name, and is saved through
 * the activity's dao.
 */
package com.brisavik.carpool.activity.user;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.domain.AddPhoneFriand;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SavePhone;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class ContactMatchCallback extends AjaxCallBack<Object> {
	
	final LoginActivity activity;
	
	ContactMatchCallback(LoginActivity activity) {
		 this.activity = activity;
	 }

	@Override
	public void onFailure(Throwable t, int strMsg, String arg2) {
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object t) {
		AddPhoneFriand addPhone = (AddPhoneFriand) GsonUtil.GsonToObject(t.toString(), AddPhoneFriand.class);
		if (addPhone.result.equals("00")) {
			List<ContactItem> list =  addPhone.list;
			if (list.size() > 0)
				MainActivity.instance.updateBadge(3, "phone_info", "1");
			for (int i = 0; i < list.size(); i++) {
				// Each returned item is compared with every stored entry, so an item matching two
				// stored entries is renamed and saved twice, and the last match wins.
				for (int k = 0; k < activity.tphone.size(); k++) {
					if (((SavePhone) activity.tphone.get(k)).getPhone().equals(list.get(i).phone)) {
						list.get(i).setType("05");
						list.get(i).setPhonename(((SavePhone) activity.tphone.get(k)).getName());
						activity.dao.saveContact(list.get(i));
					}
				}
			}
		}
	}
}
