/*
 * Applies a page of nearby people from the server to NearPeopleActivity's list. A refresh replaces
 * the rows and a load-more appends them. A result other than "00", or an absent list, shows a
 * no-more-data toast. Every reply sets loading state 2, a network failure sets 3, and both stop
 * the pull-to-refresh animation.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.NearPeopleJson;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NearPeopleResponseHandler extends AsyncHttpResponseHandler {
	final NearPeopleActivity activity;

	NearPeopleResponseHandler(NearPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		NearPeopleJson bean = GsonUtil.GsonToObject(new String(responseBody), NearPeopleJson.class);
		if ("00".equals(bean.result) && bean.list != null) {
			// The list is cleared only here, after new data has arrived, so a pull-down refresh
			// keeps the old rows on screen while the request runs.
			if (activity.mRefreshType == NearPeopleActivity.RefreshType.REFRESH) {
				activity.contentList.clear();
			}
			activity.contentList.addAll(bean.list);
			activity.mAdapter.notifyDataSetChanged();
		} else {
			BaseHelper.shortToast(activity, "暂无更多数据");
		}
		activity.updateLoadingState(2);
		activity.mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
		activity.updateLoadingState(3);
		activity.mPullRefreshListView.onRefreshComplete();
	}
}
