/*
 * Handles the reply to the add request of EditStateActivity. The progress dialog is always
 * dismissed, and a network failure shows an error toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class EditStateAddCallback extends AjaxCallBack<Object>
{
    final EditStateActivity owner;
    
    EditStateAddCallback(EditStateActivity activity)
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
		// Only code 00 shows success and closes the screen; any other code leaves it open with no
		// message.
		if (result.result.equals("00"))
		{
			BaseHelper.shortToast(owner.mContext, "添加成功");
			owner.finish();
		}
	}
}
