/*
 * Dialog-button handler on ContactDetailActivity that decides how to befriend the shown contact.
 * The decision is based first on the type stored locally for that contact. When the type gives no
 * answer, the contact's verifyfriend value decides between sending a request and adding the roster
 * entry directly.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseHelper;

class ContactActionListener implements DialogInterface.OnClickListener {
	final ContactDetailActivity activity;

	ContactActionListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//发送添加好友请求
		System.out.println("");
		// A null result means the contact was never stored locally; the outer else handles that
		// case.
		ContactItem item_list = activity.contactDB.getContactById(activity.contact.user_id);
		if(item_list!=null){
	    	// "04" sends a request, "03" only adds the roster entry, and "99" stops with the
	    	// blacklist toast; any other stored type falls through to the verifyfriend check.
	    	if (item_list.getType().equals("04")) {
				activity.addFriend(activity.mApplication.getUserId_2(),activity.contact.user_id,"");
			}else if (item_list.getType().equals("03")) {
				activity.addRosterEntry(activity.contact.getUser_id());
			}else if (item_list.getType().equals("99")) {//黑名单
				BaseHelper.shortToast(activity.mContext, "此人在您的黑名单中!");
			}else {
				// A verifyfriend of "00" sends a request; any other value marks the existing row
				// "03" before adding the roster entry.
				if (activity.contact.getVerifyfriend().equals("00")) {
					activity.addFriend(activity.mApplication.getUserId_2(),activity.contact.user_id,"");
				}else {
					activity.contactDB.updateContactType("03", activity.contact.getUser_id());
					activity.addRosterEntry(activity.contact.getUser_id());
				}
			}
		}else{
			if (activity.contact.getVerifyfriend().equals("00")) {
				activity.addFriend(activity.mApplication.getUserId_2(),activity.contact.user_id,"");
			}else {
				// With no stored row, updateAndSaveContactType is used instead of
				// updateContactType, so the contact is created with type "03".
				activity.updateAndSaveContactType(activity.contact.getUser_id(), "03");//更新本地联系人表类型
				activity.addRosterEntry(activity.contact.getUser_id());
			}
		}
	}
}
