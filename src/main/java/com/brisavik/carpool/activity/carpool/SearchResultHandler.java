/*
 * Feeds search results into SearchResultActivity's pull-to-refresh list. Each callback dismisses
 * the dialog, sets a view state and ends the refresh animation. On a reply, CheckUtil parses the
 * text as SearchJsonItem; for result "00" a REFRESH clears lineList before appending, while other
 * refresh types only append. On failure the view state is 3 and, for a LOAD_MORE request, page_now
 * is stepped back by one.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SearchJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SearchResultHandler extends AsyncHttpResponseHandler {
    final SearchResultActivity activity;

    SearchResultHandler(SearchResultActivity searchResultActivity) {
        super();
        activity = searchResultActivity;
    }

    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(((SearchResultActivity) (activity)).mContext, activity.getString(R.string.error_network));
        activity.updateViewState(3);
        // onRefreshComplete is called on the failure path and on each reply path, so the
        // pull-to-refresh indicator stops in every case.
        activity.mPullRefreshListView.onRefreshComplete();
        if (activity.mRefreshType == SearchResultActivity.RefreshType.LOAD_MORE) {
            // Moves page_now back by one, e.g. from 3 to 2, so a failed load-more does not leave
            // the page counter advanced.
            activity.page_now--;
        }
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
        String s = new String(responseBody);
        activity.dialog.dismiss();
        System.out.println((new StringBuilder("line-->")).append(s.toString()).toString());
        CheckUtil checkutil = new CheckUtil(((SearchResultActivity) (activity)).mContext);
        checkutil.isPopupDateNull = true;
        if (!checkutil.checkDataAnalysis(s.toString(), SearchJsonItem.class)) {
            if (checkutil.getResult().equals("00")) {
                // Only a REFRESH clears the list; a LOAD_MORE keeps the existing rows and appends
                // the new page after them.
                if (activity.mRefreshType == SearchResultActivity.RefreshType.REFRESH) {
                    activity.lineList.clear();
                }
                activity.lineList.addAll(checkutil.getList());
                activity.adapter.notifyDataSetChanged();
                activity.updateViewState(2);
                activity.mPullRefreshListView.onRefreshComplete();
                return;
            } else {
                // A non-"00" result, like a failed parse below, still sets view state 2 and
                // completes the refresh, leaving the list with its previous rows.
                activity.updateViewState(2);
                activity.mPullRefreshListView.onRefreshComplete();
                return;
            }
        } else {
            activity.updateViewState(2);
            activity.mPullRefreshListView.onRefreshComplete();
            return;
        }
    }
}
