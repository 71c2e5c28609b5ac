/*
 * Handles one page of car photos for LookCarActivity. The reply is parsed as MyPhotoJsonItem, the
 * adapter receives the whole accumulated list, and onLoadComplete ends the load; a failure only
 * dismisses the dialog and shows a toast.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LookCarHandler extends AsyncHttpResponseHandler
{
    final LookCarActivity owner;
    
    LookCarHandler(LookCarActivity lookcaractivity)
    {
        super();
        owner = lookcaractivity;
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
		owner.dialog.dismiss();
		MyPhotoJsonItem info = (MyPhotoJsonItem) GsonUtil.GsonToObject(
				result.toString(), MyPhotoJsonItem.class);
		int listSize = info.list.size();
		System.out.println(listSize + "<<<<<");
		for (int i = 0; i < listSize; i++)
		{
			// Items are appended rather than replaced, so earlier pages stay in the list.
			owner.carImageList.add(info.list.get(i));
		}
		// Fewer than 10 items turns pull-to-load-more off. For example, 7 items disable it and 10
		// keep it on.
		if (10 > listSize)
		{
			owner.lv_car.setPullLoadEnable(false);
		} else
		{
			owner.lv_car.setPullLoadEnable(true);
		}
		owner.mImageAdapter.setGroups(owner.carImageList);
		owner.onLoadComplete();
	}
}
