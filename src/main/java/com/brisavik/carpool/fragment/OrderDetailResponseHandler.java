/*
 * Handles the order-list reply for OrderDetail. Failure shows a server-error toast, restores the
 * list state and, for LOAD_MORE, steps page back by one so the next pull-up requests the same page
 * again. Success parses AllWayJsonItem through CheckUtil; on "00" it clears items for REFRESH,
 * appends the page, notifies the adapter and hands it the list. After every success branch,
 * pAllNum is set to the number of items held.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class OrderDetailResponseHandler extends AsyncHttpResponseHandler {
    final OrderDetail orderDetail;

    OrderDetailResponseHandler(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        orderDetail.loadingDialog.dismiss();
        BaseHelper.shortToast(orderDetail.activity, orderDetail.getString(R.string.error_server));
        orderDetail.updateListState(2);
        orderDetail.refreshListView.onRefreshComplete();
        if (orderDetail.refreshType == OrderDetail.RefreshType.LOAD_MORE) {
            // For example, a pull-up moved page from 2 to 3 and the request failed, so page goes
            // back to 2.
            orderDetail.page--;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        System.out.println("订单详情" + " -->" + json.toString());
        orderDetail.loadingDialog.dismiss();
        CheckUtil checkUtil = new CheckUtil(orderDetail.activity);
        checkUtil.isPopupDateNull = true;
        if (!checkUtil.checkDataAnalysis(json.toString(), AllWayJsonItem.class)) {
            String result = checkUtil.getResult();
            if (result.equals("00")) {
                List<AllWayItem> items = checkUtil.getList();
                // In LOAD_MORE mode nothing is cleared, so the new page is appended after the rows
                // already held.
                if (orderDetail.refreshType == OrderDetail.RefreshType.REFRESH) {
                    orderDetail.items.clear();
                }
                orderDetail.items.addAll(items);
                orderDetail.adapter.notifyDataSetChanged();
                orderDetail.updateListState(2);
                orderDetail.refreshListView.onRefreshComplete();
                // The adapter receives the same items list that was just filled and notified.
                orderDetail.adapter.setItems(orderDetail.items);
            } else {
                orderDetail.updateListState(2);
                orderDetail.refreshListView.onRefreshComplete();
            }
        } else {
            orderDetail.updateListState(2);
            orderDetail.refreshListView.onRefreshComplete();
        }

        // This also runs when the reply is rejected, and then pAllNum reflects the previously held
        // items.
        orderDetail.app.pAllNum = orderDetail.items.size();
    }
}
