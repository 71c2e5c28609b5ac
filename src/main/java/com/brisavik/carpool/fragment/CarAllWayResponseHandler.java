/*
 * Applies the result of a CarAllWayFragment list request to the fragment's shared items, adapter,
 * page counter and refresh view, and to the route-count label on CarOwnerInforActivity. Both
 * callbacks dismiss the fragment's dialog and end the pull-to-refresh animation. A failure shows a
 * network toast. A success is parsed by CheckUtil into AllWayItem rows.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarAllWayResponseHandler extends AsyncHttpResponseHandler {
    final CarAllWayFragment fragment;

    CarAllWayResponseHandler(CarAllWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.fragment.dialog.dismiss();
        BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_network));
        this.fragment.refreshListView.onRefreshComplete();
        // Undoes the page++ done on pull-up so the next load-more asks for the same page again;
        // e.g. if page 3 fails, page goes back to 2.
        if (this.fragment.refreshType == CarAllWayFragment.RefreshType.LOAD_MORE) {
            this.fragment.page--;
        }
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String object = new String(bytes);
        this.fragment.dialog.dismiss();
        System.out.println("车主全部路线-->" + object.toString());
        CheckUtil<AllWayJsonItem.AllWayItem> util = new CheckUtil<AllWayJsonItem.AllWayItem>(this.fragment.context);
        util.isPopupDateNull = true;
        // Rows are only merged when checkDataAnalysis returns false and the result code is "00". A
        // REFRESH clears the old rows first so the first page replaces them, while LOAD_MORE
        // appends.
        if (!util.checkDataAnalysis(object.toString(), AllWayJsonItem.class)) {
            if (util.getResult().equals("00")) {
                if (this.fragment.refreshType == CarAllWayFragment.RefreshType.REFRESH) {
                    this.fragment.items.clear();
                }
                this.fragment.items.addAll(util.getList());
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateState(2);
                this.fragment.refreshListView.onRefreshComplete();
            } else {
                this.fragment.updateState(2);
                this.fragment.refreshListView.onRefreshComplete();
            }
        } else {
            this.fragment.updateState(2);
            this.fragment.refreshListView.onRefreshComplete();
        }

        // The count is the size of items after the merge, i.e. rows loaded so far; when it is zero
        // the label is shown without a number.
        this.fragment.app.cAllNum = this.fragment.items.size();
        if (this.fragment.app.cAllNum > 0)
            CarOwnerInforActivity.instance.tv_all_way.setText("全部路线(" + this.fragment.app.cAllNum + ")");
        else
            CarOwnerInforActivity.instance.tv_all_way.setText("全部路线");
    }


}
