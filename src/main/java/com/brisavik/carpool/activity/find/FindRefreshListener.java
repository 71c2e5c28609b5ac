/*
 * Drives paging for FindfirendActivity01's pull-to-refresh friend-circle list by setting the
 * activity's paging fields before each loadFriendCircle call.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final FindfirendActivity01 activity;
    FindRefreshListener(FindfirendActivity01 findfirendactivity01) {
        this.activity = findfirendactivity01;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down resets paging to page 1 with 10 items per page, marks the refresh as
        // user-started and loads from offset 0.
        activity.pullFromUser = true;
        // 加载设置
        activity.mRefreshType = FindfirendActivity01.RefreshType.REFRESH;
        // 下拉刷新时请求网络数据的lastItemTime
        activity.lastItemTime = activity.getCurrentTime();
        // 上拉分页初始值
        activity.pageNow = 1;
        activity.pageCount = 10;
        activity.isAddAll = false;
        // 在此加载数据,请求获取列表数据
        activity.loadFriendCircle(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mRefreshType = FindfirendActivity01.RefreshType.LOAD_MORE;
        activity.pageNow = activity.pageNow + 1;
        // 每页个数
        activity.pageCount = 10;
        // The offset passed on is pageCount * (pageNow - 1) - 1. After a pull-down, the first
        // pull-up sets pageNow to 2 and sends 10 * 1 - 1 = 9; the next sends 10 * 2 - 1 = 19.
        int pagebegincount = activity.pageCount * (activity.pageNow - 1) - 1;
        // 在此加载更多数据
        activity.loadFriendCircle(pagebegincount);
    }

}
