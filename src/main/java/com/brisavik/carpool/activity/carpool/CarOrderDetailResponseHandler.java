/*
 * Receives the asynchronous HTTP reply for one car order's details and writes it into the widgets
 * and fields of the CarOrderDetailActivity it was built with. Both callbacks first dismiss the
 * activity's dialog. A failure only shows a network-error toast. A reply is parsed with Gson into
 * a CarOrderItem kept on the activity, and only when that item's result is "00" are the views
 * filled, mixing values from the parsed detail with values from the activity's existing item
 * field.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;
import android.text.Html;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.CarOrderItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarOrderDetailResponseHandler extends AsyncHttpResponseHandler {
    final CarOrderDetailActivity activity;

    CarOrderDetailResponseHandler(CarOrderDetailActivity carOrderDetailActivity) 
    {
        super();
        activity = carOrderDetailActivity;
    }

    /**
     * Leaves every activity field as it was and only reports the error by toast.
     */
    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) 
    {
        activity.dialog.dismiss();
        BaseHelper.shortToast(((CarOrderDetailActivity) (activity)).mContext, activity.getString(R.string.error_network));
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) 
    {
        String s = new String(responseBody);
        activity.dialog.dismiss();
        System.out.println((new StringBuilder("line-->")).append(s.toString()).toString());
        // The parsed object replaces activity.detailItem even when its result code is not "00", so
        // the activity holds the latest reply whatever its code.
        activity.detailItem = (CarOrderItem) GsonUtil.GsonToObject(s.toString(), CarOrderItem.class);
        if (activity.detailItem.result.equals("00")) {
            // The avatar is loaded through the application's FinalBitmap only for a non-null,
            // non-empty path; otherwise iv_head keeps the image it already shows.
            if (activity.detailItem.path != null && !activity.detailItem.path.equals(""))
                activity.mApplication.getFinalBitmap().display(activity.iv_head, activity.detailItem.path);
            // phoneNum takes the detail's username field.
            activity.phoneNum = activity.detailItem.username;
            activity.tv_owner_name.setText(activity.detailItem.nickname);
            // Order number, departure date and time, and boarding location are read from
            // activity.item rather than from the fetched detail.
            activity.tv_order_num.setText((new StringBuilder(String.valueOf(activity.item.order_num))).append("").toString());
            activity.tv_order_time.setText((new StringBuilder(String.valueOf(activity.detailItem.operate_time))).append("").toString());
            // Status "0" clears the label; any other status is parsed as an int and used as an
            // index into AppPaths.orderStatusTexts, e.g. "2" shows orderStatusTexts[2].
            if (activity.detailItem.order_status.equals("0"))
                activity.tv_order_status.setText("");
            else
                activity.tv_order_status.setText((new StringBuilder(String.valueOf(AppPaths.orderStatusTexts[Integer.parseInt(activity.detailItem.order_status)]))).append("").toString());
            // The cancel image is hidden for statuses "3" and "5" and shown for every other
            // status, including "0".
            if (activity.detailItem.order_status.equals("3") || activity.detailItem.order_status.equals("5"))
                activity.iv_cancel.setVisibility(View.GONE);
            else
                activity.iv_cancel.setVisibility(View.VISIBLE);
            // startStr and endStr are static, so they are shared by every CarOrderDetailActivity
            // instance.
            CarOrderDetailActivity.startStr = activity.detailItem.start_point;
            CarOrderDetailActivity.endStr = activity.detailItem.end_point;
            activity.tv_order_start.setText(CarOrderDetailActivity.startStr);
            activity.tv_order_end.setText(CarOrderDetailActivity.endStr);
            // Date and time are joined by a single space, e.g. date D and time T give "D T".
            activity.tv_date_day.setText((new StringBuilder(String.valueOf(activity.item.departure_date))).append(" ").append(activity.item.departure_time).append("").toString());
            // A non-null boarding location is wrapped in an HTML font colour tag and rendered
            // through Html.fromHtml; null shows an empty label.
            if (activity.item.boarding_location != null)
                activity.tv_on_bus_place.setText(Html.fromHtml((new StringBuilder("\u4ECE<font color=red>")).append(activity.item.boarding_location).append("").toString()));
            else
                activity.tv_on_bus_place.setText("");
        }
    }
}
