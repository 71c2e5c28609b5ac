/*
 * Applies a page of events from the server to EventActivity. With result "00" and items, a REFRESH
 * clears the list first and a LOAD_MORE appends, then the adapter gets the whole list and is
 * notified. Every path calls onRefreshComplete so the pull-to-refresh indicator stops; view state
 * 2 is set for any parsed reply and 3 for a network failure.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ActiviesItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EventListResponseHandler extends AsyncHttpResponseHandler {
	final EventActivity activity;

	EventListResponseHandler(EventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
		activity.updateViewState(3);
		activity.mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		ActiviesItem item = (ActiviesItem) GsonUtil.GsonToObject(
				new String(body).toString(), ActiviesItem.class);
		if ("00".equals(item.result)) {
			if (item.list != null && item.list.size() > 0) {
				if (activity.mRefreshType == EventActivity.RefreshType.REFRESH) {
					// Clearing only on REFRESH keeps the pages already loaded when loading more.
					activity.lists.clear();
				}
				activity.lists.addAll(item.list);
				activity.adapter.setActivities(activity.lists);
				activity.adapter.notifyDataSetChanged();
				activity.updateViewState(2);
				activity.mPullRefreshListView.onRefreshComplete();
				// A page shorter than 10 items is treated as the last, e.g. 7 appended items show
				// "已加载全部数据".
				if (item.list.size() < 10) {
					BaseHelper.shortToast(activity, "已加载全部数据");
				}
			} else {
				activity.updateViewState(2);
				activity.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(activity, "");
			}
		} else {
			activity.updateViewState(2);
			activity.mPullRefreshListView.onRefreshComplete();
			BaseHelper.shortToast(activity, "");
		}
	}

}
