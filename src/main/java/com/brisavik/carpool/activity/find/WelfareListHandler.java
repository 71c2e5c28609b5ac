/*
 * Handles the reply to a welfare-list request from MemberWelfareActivity and applies it to the
 * pull-to-refresh list. Every path ends the refresh animation with onRefreshComplete and sets a
 * loading state: 3 after a network failure, 2 otherwise. A refresh replaces the list contents,
 * while a load-more appends to them.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.WelfareItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

class WelfareListHandler extends AsyncHttpResponseHandler {
    final MemberWelfareActivity activity;
    WelfareListHandler(MemberWelfareActivity memberwelfareactivity) {
        this.activity = memberwelfareactivity;
    }


    @Override
    public void onFailure(int statusCode, org.apache.http.Header headers[],
            byte responseBody[], Throwable error) {
        BaseHelper.shortToast(activity,
                activity.getString(R.string.error_network));
        activity.showLoadingState(3);
        activity.mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header headers[],
            byte responseBody[]) {
        WelfareItem welfareItem = (WelfareItem) GsonUtil.GsonToObject(
                new String(responseBody).toString(),
                WelfareItem.class);
        if ("00".equals(welfareItem.result)) {
            // A "00" reply with a null or empty list leaves the current items untouched.
            if (welfareItem.list == null || welfareItem.list.size() <= 0) {
                BaseHelper.shortToast(activity, "");
                activity.showLoadingState(2);
                activity.mPullRefreshListView.onRefreshComplete();
            } else {
                // The clear happens only for REFRESH and before addAll, so a refresh that brings
                // data replaces the old rows; LOAD_MORE keeps them.
                if (activity.mRefreshType == MemberWelfareActivity.RefreshType.REFRESH) {
                    // 刷新则清空所有
                    activity.list.clear();
                }
                activity.list.addAll(welfareItem.list);
                activity.adapter.setWelfares(activity.list);
                activity.adapter.notifyDataSetChanged();
                activity.showLoadingState(2);
                activity.mPullRefreshListView.onRefreshComplete();
                // A page with fewer than 10 items is taken as the last one. For example, a reply
                // with 7 items adds and shows them, then toasts "已加载全部数据".
                if (welfareItem.list.size()<10) {
                	BaseHelper.shortToast(activity, "已加载全部数据");
				}
            }
        } else {
            activity.showLoadingState(2);
            activity.mPullRefreshListView.onRefreshComplete();
            BaseHelper.shortToast(activity, "");
        }

    }

}
