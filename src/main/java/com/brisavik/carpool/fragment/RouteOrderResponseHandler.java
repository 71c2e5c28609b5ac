/*
 * Handles the reply to an order action on a route, reading the JSON as a LineItem. On "00" it
 * either finishes POrderDetailActivity with type "all" when showAll is set, or clears and reloads
 * the order list and passes type "null" as result data. Codes 11, 12, 13, 15, 16 and 21 each show
 * their own toast, and any other code does nothing.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.POrderDetailActivity;
import com.brisavik.carpool.domain.LineItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RouteOrderResponseHandler extends AsyncHttpResponseHandler {
    final OrderDetail orderDetail;
    private final Boolean showAll;

    RouteOrderResponseHandler(OrderDetail orderDetail, Boolean showAll) {
        this.orderDetail = orderDetail;
        this.showAll = showAll;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        orderDetail.loadingDialog.dismiss();
        BaseHelper.shortToast(orderDetail.activity, orderDetail.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        System.out.println("路线订单操作 -->" + json.toString());
        orderDetail.loadingDialog.dismiss();
        // Only the result field of the parsed LineItem is read.
        LineItem item = (LineItem) GsonUtil.GsonToObject(json, LineItem.class);
        String result = item.result;
        if (result.equals("00")) {
            if (showAll) {
                Intent intent = new Intent();
                intent.putExtra("type", "all");
                // Goes through the static POrderDetailActivity.instance, so that field has to
                // point to the open activity.
                POrderDetailActivity.instance.finishWithResult(intent);
            } else {
                // items is emptied before loadOrders, so the rows shown afterwards come only from
                // the new reply.
                orderDetail.items.clear();
                orderDetail.loadOrders();
                Intent intent = new Intent();
                intent.putExtra("type", "null");
                // Here the result intent is handed over with setResultData rather than
                // finishWithResult.
                POrderDetailActivity.instance.setResultData(intent);
            }
        } else if (result.equals("11")) {
            BaseHelper.shortToast(orderDetail.activity, "路线已过期");
        } else if (result.equals("12")) {
            BaseHelper.shortToast(orderDetail.activity, "路线已完成");
        } else if (result.equals("13")) {
            BaseHelper.shortToast(orderDetail.activity, "剩余座位数不足");
        } else if (result.equals("15")) {
            BaseHelper.shortToast(orderDetail.activity, "余额不足");
        } else if (result.equals("16")) {
            BaseHelper.shortToast(orderDetail.activity, "获取订单信息错误!请重试!");
        } else if (result.equals("21")) {
            BaseHelper.shortToast(orderDetail.activity, "订单状态已改变，请刷新重试!");
        }
    }
}
