/*
 * Drives paging for CarDealWayFragment's pull-to-refresh list. Pulling down stamps the
 * last-updated label, sets loading, marks the request REFRESH, calls resetPage, then requests.
 * Pulling up marks it LOAD_MORE and advances page before requesting. CarDealWayResponseHandler
 * reads refreshType to choose between replacing and appending rows, so it must be set before
 * requestList.
 */
package com.brisavik.carpool.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarDealWayRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CarDealWayFragment fragment;

    CarDealWayRefreshListener(CarDealWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this.fragment.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.fragment.loading = true;
        // REFRESH makes the response handler clear existing rows before adding the new ones.
        this.fragment.refreshType = CarDealWayFragment.RefreshType.REFRESH;
        this.fragment.resetPage();
        this.fragment.requestList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.refreshType = CarDealWayFragment.RefreshType.LOAD_MORE;
        // Incremented before the request so requestList asks for the next page.
        this.fragment.page++;
        this.fragment.requestList();
    }

}
