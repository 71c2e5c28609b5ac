/*
 * Sets MemberWelfareActivity's paging fields for its pull-to-refresh list, then calls
 * loadWelfares.
 */
package com.brisavik.carpool.activity.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WelfareRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final MemberWelfareActivity activity;
    WelfareRefreshListener(MemberWelfareActivity memberwelfareactivity) {
        this.activity = memberwelfareactivity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down stamps the header with the current date and time and marks the refresh as
        // user-started. It reloads with empty paging arguments and leaves pageCount as it is.
        activity.pullFromUser = true;
        // 加载设置
        activity.mRefreshType = MemberWelfareActivity.RefreshType.REFRESH;
        // 下拉刷新时请求网络数据的lastItemTime
        activity.lastItemTime = activity.formatCurrentTime();
        activity.loadWelfares(activity.club_id, "", "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mRefreshType = MemberWelfareActivity.RefreshType.LOAD_MORE;
        // pageCount is used as a page number here: each pull-up adds one and sends the result as
        // text, so from 3 the request carries "4".
        activity.pageCount = activity.pageCount + 1;
        activity.loadWelfares(
                activity.club_id,
                String.valueOf(activity.pageCount), "");
    }

}
