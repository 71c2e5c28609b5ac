/*
 * Reports the server reply to a friend verification request from AddVerifyActivity. Both outcomes
 * dismiss the progress dialog; a network failure shows an error toast and leaves the screen open,
 * while a reply is parsed as a Result whose code picks the toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class AddVerifyCallback extends AjaxCallBack<Object>
{
    final AddVerifyActivity owner;
    
    AddVerifyCallback(AddVerifyActivity activity)
    {
        super();
        owner = activity;
    }

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
		owner.dialog.dismiss();
		BaseHelper.shortToast(owner.mContext, owner.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(Object arg0)
	{
		System.out.println("验证消息-->" + arg0.toString());
		owner.dialog.dismiss();
		Result result = (Result) GsonUtil.GsonToObject(arg0.toString(),
				Result.class);
		// Codes 00, 10, 11, 12 and 13 each have their own toast, and any other code shows nothing.
		if (result.result.equals("00"))
		{
			BaseHelper.shortToast(owner.mContext, "发送成功");
		} else if (result.result.equals("10"))
		{
			BaseHelper.shortToast(owner.mContext, "好友申请已发送，请等待");
		} else if (result.result.equals("11"))
		{
			BaseHelper.shortToast(owner.mContext, "已经是好友");
		} else if (result.result.equals("12"))
		{
			BaseHelper.shortToast(owner.mContext, "拒绝加为好友");
		} else if (result.result.equals("13"))
		{
			BaseHelper.shortToast(owner.mContext, "该用户不存在");
		}
		// The screen closes after every parsed reply, whatever its code.
		owner.finish();
	}
}
