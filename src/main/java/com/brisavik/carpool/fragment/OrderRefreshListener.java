/*
 * Drives pull-to-refresh for OrderDetail. Pulling down stamps the refresh time, sets loading,
 * resets the page and reloads in REFRESH mode. Pulling up increments page and loads in LOAD_MORE
 * mode.
 */
package com.brisavik.carpool.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderDetail orderDetail;

	OrderRefreshListener(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 显示新鲜度
		String value = DateUtils.formatDateTime(orderDetail.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(value);
		orderDetail.loading = true;
		orderDetail.refreshType = OrderDetail.RefreshType.REFRESH;
		orderDetail.resetPage();
		orderDetail.loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// refreshType is set before loadOrders so the response handler knows whether to clear
		// items and whether to roll page back on failure.
		orderDetail.refreshType = OrderDetail.RefreshType.LOAD_MORE;
		orderDetail.page = orderDetail.page + 1;
		orderDetail.loadOrders();
	}
}
