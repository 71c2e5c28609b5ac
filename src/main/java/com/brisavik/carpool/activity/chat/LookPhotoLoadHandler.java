/*
 * Fills LookPhotoActivity's photo list from a paged album reply. A REFRESH keeps only element 0
 * before appending, while other refresh types append to what is there. Both outcomes pass a state
 * value to updateLoadState and then end the pull-to-refresh animation.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles one page of the photo album request for LookPhotoActivity. Success and failure both end
 * with updateLoadState and the list view's onRefreshComplete().
 */
class LookPhotoLoadHandler extends AsyncHttpResponseHandler {
	final LookPhotoActivity activity;

	LookPhotoLoadHandler(LookPhotoActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.updateLoadState(3);
		// 刷新顶部控件的状态
		activity.mPullRefreshListView.onRefreshComplete();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String response = new String(arg2);
		System.out.println("我的相册----》" + response.toString());
		MyPhotoJsonItem jsonItem = (MyPhotoJsonItem) GsonUtil.GsonToObject(response.toString(), MyPhotoJsonItem.class);
		// Header data such as nickname, background, number and avatar is taken only from the first
		// reply that arrives while mInfor is null. Later pages leave it unchanged.
		if (activity.mInfor == null) {
			activity.mInfor = activity.new UserInfo2();
			activity.mInfor.userName = jsonItem.nickname;
			activity.mInfor.backgroundUrl = jsonItem.bgPath;
			activity.mInfor.cardNumber = jsonItem.come_no;
			activity.mInfor.headUrl = jsonItem.path;
		}
		if (activity.mRefreshType == LookPhotoActivity.RefreshType.REFRESH) {
			// Element 0 survives a refresh. For example, with 21 items the sublist covers indexes
			// 1 to 20 and those 20 are removed. With 1 item the sublist is empty and nothing is
			// cleared.
			activity.photoItems.subList(1, activity.photoItems.size()).clear();
		}
		int arraySize = jsonItem.list.size();
		for (int i = 0; i < arraySize; i++) {
			activity.photoItems.add(jsonItem.list.get(i));
		}
		// fewer than a full page means everything has been loaded
		if (10 > arraySize) {
			BaseHelper.shortToast(activity, "已加载全部数据");
		}
		// The adapter is notified after appending, so the new page appears in one redraw.
		activity.mScreenListAdapter.notifyDataSetChanged();
		activity.updateLoadState(2);
		// 刷新顶部控件的状态
		activity.mPullRefreshListView.onRefreshComplete();
	}
}
