/*
 * Handles the friend list reply after login. The body is checked and parsed by CheckUtil against
 * ChatJsonItem, and the contacts are saved through ContactDao with the tag "01". LoginActivity
 * then moves to its main screen, and a new thread reads the phone's contacts. A network failure
 * only shows a toast.
 */
package com.brisavik.carpool.activity.user;

import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ChatJsonItem;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * @Title: ContactListResponseHandler.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 更新联系人列表
 * 
 */
class ContactListResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	private final AsyncHttpClient client;

	ContactListResponseHandler(LoginActivity activity,AsyncHttpClient client){
		this.activity = activity;
		this.client = client;
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		System.err.println("http请求：" + client.toString());
		CheckUtil<ContactItem> checkUtil = new CheckUtil<ContactItem>(activity);
		// The flow goes on only when checkDataAnalysis returns false; getResult and getList are
		// read only after that check.
		boolean isError = checkUtil.checkDataAnalysis(response.toString(),
				ChatJsonItem.class);
		if (!isError) {
			String result = checkUtil.getResult();
			// Any result other than "00" ends here with no toast and no navigation.
			if (result.equals("00")) {
				ArrayList<ContactItem> friendList = checkUtil.getList();
				System.out.println("---->>>>>>收到消息：" + friendList);
				ContactDao friendDao = new ContactDao(activity.mContext);
				friendDao.saveContactList(friendList, "01");
				activity.goToMain();
				// readPhoneContacts runs on a separate thread through ContactSyncRunnable, started
				// after goToMain has already been called.
				new Thread(new ContactSyncRunnable(this)).start();
			}
		}
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		BaseHelper.shortToast(activity.mContext, "网络错误，请重试");
	}

}
