/*
 * Drives paging for RecommendedActivity's pull-to-refresh list. Pulling down stamps the current
 * date and time as the last-updated label, marks a user refresh, resets paging and reloads.
 * Pulling up sets load-more mode and requests the next page. The refresh type set here tells
 * RecommendedResponseHandler whether to replace the rows or append to them.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	class RecommendedPullRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		final RecommendedActivity activity;

		RecommendedPullRefreshListener(RecommendedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 正常的刷新. 下拉刷新就是重新加载
			String label = DateUtils.formatDateTime(activity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(label);
			activity.pullFromUser = true;
			activity.mRefreshType = RecommendedActivity.RefreshType.REFRESH;
			activity.resetPage();
			activity.loadRecommendList();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 上拉刷新加载更多，就记录加载更多的状态
			activity.mRefreshType = RecommendedActivity.RefreshType.LOAD_MORE;
			// page_now is advanced before loading, so the request asks for the page after the last
			// one shown.
			activity.page_now++;
			activity.loadRecommendList();
		}
	}
