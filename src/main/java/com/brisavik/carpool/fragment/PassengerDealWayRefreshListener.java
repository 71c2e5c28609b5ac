/*
 * Drives paging for PassengerDealWayFragment. Pulling down resets pageIndex and reloads, and
 * pulling up asks for the next page. Each pull stores its kind in refreshType so the response
 * handler knows whether to replace or append rows.
 */
package com.brisavik.carpool.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * pulltorefreshlistview刷新事件
 *
 */
class PassengerDealWayRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	final PassengerDealWayFragment host;
	PassengerDealWayRefreshListener(PassengerDealWayFragment fragment) {
		host=fragment;
	}


	/** 执行下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(host.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新时间文字
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Marks the fragment as loading before the reset and request, for pull-down only.
		host.isLoading = true;
		// 最新刷新的是下拉刷新
		host.refreshType = PassengerDealWayFragment.RefreshType.REFRESH;
		// 重置page页数
		host.resetPage();
		// 请求数据
		host.loadList();
	}

	/** 执行上拉加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 最新刷新的是上拉加载更多
		host.refreshType = PassengerDealWayFragment.RefreshType.LOAD_MORE;
		// pageIndex is raised before loadList, so the request built there asks for the following
		// page.
		host.pageIndex = host.pageIndex + 1;
		host.loadList();

	}

}
