/*
 * Drives paging of the my-car list from pull gestures. Pull-down stamps the last-updated label
 * with the current date and time, marks the load as user-started and resets paging in REFRESH
 * mode. Pull-up switches to LOAD_MORE and moves to the next page. Each gesture sets mRefreshType
 * before loadPhotos, since the reply handler reads it to choose between clearing and appending.
 */
package com.brisavik.carpool.activity.me;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 我的爱车刷新加载监听
 */
class MyCarRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyCarActivity activity;

    MyCarRefreshListener(MyCarActivity myCarActivity) {
        this.activity = myCarActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.pullFromUser = true;
        activity.mRefreshType = MyCarActivity.RefreshType.REFRESH;
        activity.mPosition = 0;
        activity.resetPage();
        activity.loadPhotos();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mRefreshType = MyCarActivity.RefreshType.LOAD_MORE;
        // mPosition points at the current last item: 12 items give 11.
        activity.mPosition = activity.photoItems.size() - 1;
        activity.page_now = activity.page_now + 1;
        activity.loadPhotos();
    }
}
