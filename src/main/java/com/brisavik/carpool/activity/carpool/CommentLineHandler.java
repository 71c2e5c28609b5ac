/*
 * Handles the server reply after CommentLineActivity submits a comment. Both paths dismiss the
 * progress dialog first, and a network failure shows the generic order-failure text. On success
 * the body is mapped to CommentLineItem: result "00" toasts 评论成功, returns RESULT_OK to the caller
 * and closes the screen, while any other result toasts 评论失败.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CommentLineItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CommentLineHandler extends AsyncHttpResponseHandler {
	final CommentLineActivity activity;

	CommentLineHandler(CommentLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.order_false));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String res = new String(arg2);
		activity.dialog.dismiss();
		System.out.println("评论-->" + res.toString());
		CommentLineItem item = (CommentLineItem) GsonUtil.GsonToObject(
				res.toString(), CommentLineItem.class);
		// item is read without a null check, so the reply must map to a CommentLineItem whose
		// result field is set.
		if (item.result.equals("00")) {
			BaseHelper.shortToast(activity.mContext, "评论成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			BaseHelper.shortToast(activity.mContext, "评论失败");
		}
	}
}
