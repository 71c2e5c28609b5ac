/*
 * Turns a tap on an order's state button into the matching confirmation dialog or screen, chosen
 * by the state code it was built with. Each dialog's confirm button gets a listener holding this
 * object and the item, and that listener reaches the shared order detail through host. The neutral
 * cancel button has no listener, so it only closes the dialog.
 */
package com.brisavik.carpool.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.activity.carpool.POrderDetailActivity;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;

/**
 * 状态按钮click监听器
 */
class OrderActionClickListener implements View.OnClickListener {

	private final String lineState;
	private final AllWayItem item;
	final OrderDetail.OrderDetailAdapter host;

	OrderActionClickListener(OrderDetail.OrderDetailAdapter adapter, String lineState,
			AllWayItem item) {
		this.host = adapter;
		this.lineState = lineState;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Two codes lead to the agree dialog. Its message depends on whether the line type is
		// "00", and confirming hands off to ChooseLineOrderListener.
		if (lineState.equals("000001")
				|| lineState.equals("010101")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(host.orderDetail.activity);
			builder.setTitle("是否同意！");
			if (host.orderDetail.line.line_type.equals("00")) {
				builder.setMessage("确认同意后，请先支付车费，完成预定，车费由示例出行进行担保，若交易不成功可全额退款。");
			} else {
				builder.setMessage("确认同意后，请按时出发或与乘客协商出发");
			}
			builder.setPositiveButton("确认", new ChooseLineOrderListener(this, item));
			builder.setNeutralButton("取消", null);
			builder.show();
		} else if (lineState.equals("000002")
				|| lineState.equals("000102")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					host.orderDetail.activity);
			builder.setTitle("友情提示");
			builder.setMessage("未上车之前确认，可能会给您带来车主爽约的风险，您的车费将无法退回。");
			builder.setPositiveButton("确认", new ConfirmLineOrderListener(this, item));
			builder.setNeutralButton("取消", null);
			builder.show();
		} else if (lineState.equals("010002")
				|| lineState.equals("010102")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					host.orderDetail.activity);
			builder.setTitle("是否撤销订单！");
			builder.setPositiveButton("确认", new RevokeLineOrderListener(this, item));
			builder.setNeutralButton("取消", null);
			builder.show();
		} else if (lineState.equals("000003")
				|| lineState.equals("000103")
				|| lineState.equals("010003")
				|| lineState.equals("010103")) {
			// Four codes open the comment screen instead of a dialog, but only while the order
			// detail is not marked evaluated; otherwise the tap does nothing.
			if (!host.orderDetail.evaluated)
				POrderDetailActivity.instance.openCommentLine(host.orderDetail.line, item,
						host.orderDetail.orderType);
		} else if (lineState.equals("0000xx")
				|| lineState.equals("0101xx")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(host.orderDetail.activity);
			builder.setTitle("是否删除路线！");
			builder.setPositiveButton("确认", new DeleteLineListener(this, item));
			builder.setNeutralButton("取消", null);
			builder.show();
		} else {
			if (lineState.equals("000101")
					|| lineState.equals("010001")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						host.orderDetail.activity);
				builder.setTitle("是否取消申请！");
				builder.setPositiveButton("确认", new CancelOrderListener(this, item));
				builder.setNeutralButton("取消", null);
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						host.orderDetail.activity);
				builder.setTitle("是否删除订单！");
				builder.setPositiveButton("确认",
						new DeleteLineOrderListener(this, item));
				builder.setNeutralButton("取消", null);
				builder.show();
			}
		}
	}
}
