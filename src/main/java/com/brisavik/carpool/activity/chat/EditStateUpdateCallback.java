/*
 * Handles the reply to the update request of EditStateActivity. The progress dialog is dismissed
 * in both outcomes, and a network failure shows an error toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class EditStateUpdateCallback extends AjaxCallBack<Object>
{
    final EditStateActivity owner;
    
    EditStateUpdateCallback(EditStateActivity activity)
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
		System.out.println("result-->" + arg0.toString());
		owner.dialog.dismiss();
		Result result = (Result) GsonUtil.GsonToObject(arg0.toString(),
				Result.class);
		// Code 00 shows success and closes the screen. Any other code shows a failure toast and
		// leaves the screen open, so the user can try again.
		if (result.result.equals("00"))
		{
			BaseHelper.shortToast(owner.mContext, "更新成功");
			owner.finish();
		}else{
			BaseHelper.shortToast(owner.mContext, "更新失败");
		}
	}
}
