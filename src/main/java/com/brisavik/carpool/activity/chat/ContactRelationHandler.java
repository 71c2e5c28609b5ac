/*
 * Applies the server reply to a change in the user's relation with one contact; the url field
 * tells apart the relation-type update and friend deletion. Both outcomes dismiss the progress
 * dialog, and a network failure shows a toast.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 更改用户与朋友关系
 */
class ContactRelationHandler extends AsyncHttpResponseHandler
{
    final ContactDetailActivity owner;
	/** url=http://api.service.example/Carpool/appFriend/updateRelationType.do<br>
	  * url=http://api.service.example/Carpool/appFriend/deleteFriend.do */
	private final String url;
	
	/** true更改为好友状态、false更改为黑名单状态 */
	private final Boolean blacklisted;
	
	ContactRelationHandler(ContactDetailActivity contactdetailactivity, String url, Boolean blacklisted)
	{
	    super();
	    owner = contactdetailactivity;
		this.url = url;
		this.blacklisted = blacklisted;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
	{
		owner.dialog.dismiss();
		BaseHelper.shortToast(owner.mContext, owner.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
	{
		String result = new String(arg2);
		System.out.println("delete-->" + result.toString());
		owner.dialog.dismiss();
		Result info = (Result) GsonUtil.GsonToObject(result.toString(),
				Result.class);
		// A reply with any code other than 00 changes nothing in the database, views or messages.
		if (info.result.equals("00"))
		{
			if(url.equals("http://api.service.example/Carpool/appFriend/updateRelationType.do")){
				// True stores type 01 and shows the delete and rename entries, while false stores
				// 99 and hides them; the database row, the contact object and the views are
				// changed together so they stay in step.
				if(blacklisted){
				    owner.contactDB.updateContactType("01", owner.contact.user_id);
					owner.tv_delete.setVisibility(View.VISIBLE);
					owner.tv_set_name.setVisibility(View.VISIBLE);
					owner.contact.setType("01");
				}else{
				    owner.contactDB.updateContactType("99", owner.contact.user_id);
					owner.tv_delete.setVisibility(View.GONE);
					owner.tv_set_name.setVisibility(View.GONE);
					owner.contact.setType("99");
				}
				BaseHelper.shortToast(owner.mContext, "成功");
			}else{
				// The contact row key is the current user id with the contact id appended, e.g. u1
				// and c9 give u1c9. Deletion also unsubscribes and removes that session's stored
				// messages before closing the screen.
				owner.contactDB.delContactById(owner.mApplication.getUserId_2() + owner.contact.user_id);
				owner.sendUnsubscribe(owner.contact.getUser_id());
				owner.mApplication.getContentResolver().delete(MessageProvider.smsUri, "myaccount = ?  AND  session_id=?", new String[]
					{ owner.mApplication.getUserId_2(), owner.contact.user_id });
				owner.finish();
			}
		}
	}
}
