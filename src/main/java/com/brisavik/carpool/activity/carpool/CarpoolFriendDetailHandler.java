/*
 * Loads a carpool friend's details into CarpoolFriendDetailActivity. The reply is mapped by
 * GsonUtil to a LineJsonItem and kept on the activity as item, which CarpoolLineItemClickListener
 * later reads for owner and car fields. When result is "00" the line list, avatar, distance, count
 * and nickname are shown; otherwise a request-fail toast appears.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LineJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarpoolFriendDetailHandler extends AsyncHttpResponseHandler {
	final CarpoolFriendDetailActivity activity;

	CarpoolFriendDetailHandler(CarpoolFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String res = new String(arg2);
		activity.dialog.dismiss();
		System.out.println("line-->" + res.toString());
		activity.item = (LineJsonItem) GsonUtil.GsonToObject(res.toString(),
				LineJsonItem.class);
		if (activity.item != null && activity.item.result.equals("00")) {
			// A missing or empty list leaves the previous lineList and adapter contents in place.
			if (activity.item.list != null && activity.item.list.size() > 0) {
				activity.lineList = activity.item.list;
				activity.adapter.setItems(activity.lineList);
			}

			if (activity.item.path != null && !activity.item.path.equals("")) {
				activity.mApplication.displayPicture(activity.iv_owner_head,
						activity.item.path);
			}
			// Distance comes from the nearCarpoolLine the screen was opened with, not from this
			// reply, and is shown with a 米 suffix.
			activity.tv_distance.setText(activity.nearCarpoolLine.distance
					+ "米");
			// Every letter N in the current text is replaced by count, so a second successful load
			// finds no N left to replace.
			activity.tv_carpool_message
					.setText(activity.tv_carpool_message.getText().toString()
							.replace("N", activity.item.count));
			activity.tv_owner_name.setText(activity.item.nickname);
		} else {
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.error_request_fail));
		}
	}
}
