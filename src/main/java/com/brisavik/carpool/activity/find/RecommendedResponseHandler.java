/*
 * Receives a page of recommended users for RecommendedActivity. On result "00" it either replaces
 * or extends contentList and notifies the adapter; any other result toasts that there is no more
 * data. Both paths set load state 2 and end the pull-to-refresh animation. A network failure
 * toasts, sets load state 3 and ends the animation too.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.RecommendNumber;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

	class RecommendedResponseHandler extends AsyncHttpResponseHandler {
		final RecommendedActivity activity;

		RecommendedResponseHandler(RecommendedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] response) {
			String responseStr = new String(response);
			System.out.println(responseStr.toString() + "");
			RecommendNumber bean = GsonUtil.GsonToObject(responseStr.toString(),
					RecommendNumber.class);
			if ("00".equals(bean.result)) {
				System.out.println(bean.list.size() + "<<<");
				bean.list.size();
				// Only REFRESH clears first; with LOAD_MORE the new rows go after those already
				// shown.
				if (activity.mRefreshType == RecommendedActivity.RefreshType.REFRESH) {
					activity.contentList.clear();
				}
				activity.contentList.addAll(bean.list);
				activity.mAdapter.notifyDataSetChanged();
				activity.setLoadState(2); //正常状态
				activity.mPullRefreshListView.onRefreshComplete();
			} else {
				activity.setLoadState(2); //正常状态
				activity.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(activity, "暂无更多数据");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
			activity.setLoadState(3);
			activity.mPullRefreshListView.onRefreshComplete();
		}
	}
