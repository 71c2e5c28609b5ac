/*
 * Decides what the cancel button on an order row does, based on its six-character status code.
 * Codes 000001 and 010101 ask for confirmation before refusing the order. Codes 000002 and 000102
 * allow a confirmed cancel only while departure is more than one whole hour away, measured from
 * the line's date and time. The listed final states, and any unlisted code, do nothing.
 */
package com.brisavik.carpool.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.brisavik.carpool.util.BaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderDetail.OrderDetailAdapter adapter;
    private final String statusCode;
    private final AllWayItem item;

    CancelOrderClickListener(OrderDetail.OrderDetailAdapter adapter, String statusCode, AllWayItem item) {
        this.adapter = adapter;
        this.statusCode = statusCode;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (statusCode.equals("000001") || statusCode.equals("010101")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.orderDetail.activity);
            builder.setTitle("是否拒绝！");
            builder.setPositiveButton("确认", new RefuseLineOrderListener(this, item));
            // The neutral button has no listener, so pressing it only dismisses the dialog.
            builder.setNeutralButton("取消", null);
            builder.show();
        }
        else if (statusCode.equals("000002") || statusCode.equals("000102")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = null;
            Date carDate = null;
            try {
                // Formatting and then parsing the current time drops its milliseconds, so both
                // dates have the same one-second precision.
                curDate = sdf.parse(sdf.format(new java.util.Date()));// 当前时间
                // Departure is built as date, a space, the time and ":00", so the time is expected
                // as HH:mm. A parse failure prints the stack trace and ends the click with no
                // dialog.
                carDate = sdf
                        .parse(adapter.orderDetail.line.departure_date + " " + adapter.orderDetail.line.departure_time + ":00");// 开车时间
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            long diff = carDate.getTime() - curDate.getTime();
            // Integer division truncates. For example, 1h59m gives hours = 1, which fails the > 1
            // test and shows the toast, while 2h00m gives 2 and opens the dialog.
            long hours = diff / (1000 * 60 * 60);
            System.out.println(hours + "小时");
            if (hours > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.orderDetail.activity);
                builder.setTitle("是否撤销订单！");
                // On confirm, CancelLineOrderListener receives this listener and the row item,
                // just as RefuseLineOrderListener does above.
                builder.setPositiveButton("确认", new CancelLineOrderListener(this, item));
                builder.setNeutralButton("取消", null);
                builder.show();
            } else {
                BaseHelper.shortToast(adapter.orderDetail.activity, "已超过两小时，不可撤销订单!");
            }
        }
        else if (statusCode.equals("000003") || statusCode.equals("000103") || statusCode.equals("010003")
                || statusCode.equals("010103") || statusCode.equals("000190") || statusCode.equals("010090")
                || statusCode.equals("000180") || statusCode.equals("010080") || statusCode.equals("000199")
                || statusCode.equals("010099") || statusCode.equals("000101") || statusCode.equals("010001")
                || statusCode.equals("0000xx") || statusCode.equals("0101xx")) {
            // 其他状态无操作
        }
    }
}
