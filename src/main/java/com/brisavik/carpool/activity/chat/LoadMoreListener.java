/*
 * Pull-to-refresh listener: pulling down sets the refresh type to LOAD_MORE and starts a
 * RefreshTask, which reloads history; pulling up does nothing.
 */
package com.brisavik.carpool.activity.chat;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ChatActivity activity;

    LoadMoreListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mRefreshType = ChatActivity.RefreshType.LOAD_MORE;
        new RefreshTask(this).execute();
    }
}
