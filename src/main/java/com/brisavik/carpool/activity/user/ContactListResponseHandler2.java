/*
 * Handles a contact-list reply for the second registration step. CheckUtil parses the body into
 * ChatJsonItem entries, and on a "00" result ContactDao saves the list with the type "01". A
 * failure shows a network toast and dismisses the dialog, while success leaves the dialog alone.
 */
package com.brisavik.carpool.activity.user;

import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ChatJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class ContactListResponseHandler2 extends AsyncHttpResponseHandler {
	
	final Register2Activity activity;
	
	ContactListResponseHandler2(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		BaseHelper.shortToast(activity.mContext, "网络错误，请重试");
		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String jsondata = new String(arg2);
		CheckUtil ck = new CheckUtil(activity);
		// A true return from checkDataAnalysis marks a format error, and nothing more is done with
		// the reply.
		if (ck.checkDataAnalysis(jsondata.toString(), ChatJsonItem.class)) {
			//信息格式产生错误
		} else {
			String result = ck.getResult();
			if (result.equals("00")) {
				// 请求成功
				ArrayList unread_info = ck.getList();
				System.out.println("---->>>>>>收到消息：" + unread_info);
				ContactDao dao = new ContactDao(activity.mContext);
				dao.saveContactList(unread_info, "01");
			}
		}
	}
}
