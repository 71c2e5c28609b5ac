/*
 * Receives a page of collected items for MyCollectActivity and merges it into photoItems. A
 * REFRESH reply replaces the rows and a LOAD_MORE reply appends them. Success then notifies the
 * adapter, sets load state 2 and completes the pull view. Failure sets state 3 and rolls back a
 * load-more page.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoJsonItem;
import com.brisavik.carpool.domain.MyPhotoParentItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyCollectResponseHandler extends AsyncHttpResponseHandler {

	final MyCollectActivity activity;

	MyCollectResponseHandler(MyCollectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.updateLoadState(3);
		activity.mPullRefreshListView.onRefreshComplete();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		if (activity.mRefreshType == MyCollectActivity.RefreshType.LOAD_MORE) {
			activity.page_now--;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		// The rows are cleared before parsing, so a refresh that returns no rows leaves the list
		// empty.
		if (activity.mRefreshType == MyCollectActivity.RefreshType.REFRESH) {
			activity.photoItems.clear();
		}
		MyPhotoJsonItem jsonItem = (MyPhotoJsonItem) GsonUtil.GsonToObject(result.toString(),
				MyPhotoJsonItem.class);
		if (jsonItem.list != null && jsonItem.list.size() > 0) {
			int length = jsonItem.list.size();
			for (int i = 0; i < length; i++) {
				activity.photoItems.add((MyPhotoParentItem) jsonItem.list.get(i));
			}
			// Fewer than 10 rows, for example 6, marks the last page, so the user is told that all
			// data has loaded.
			if (10 > length) {
				BaseHelper.shortToast(activity, "已加载全部数据");
			}
		}
		activity.mScreenListAdapter.notifyDataSetChanged();
		activity.updateLoadState(2);
		activity.mPullRefreshListView.onRefreshComplete();
	}
}
