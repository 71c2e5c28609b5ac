/*
 * Click handler for a photo's delete control in the my-car list. Each click builds a new
 * AlertDialog on the activity's context. The confirm button gets the album item and row position,
 * through ShowCarDeleteConfirmListener. The cancel button only closes the dialog.
 */
package com.brisavik.carpool.activity.me;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.domain.MyShowCarItem;

class ShowCarDeleteClickListener implements View.OnClickListener {
	private final int position;
	final MyCarActivity.PhotoListAdapter adapter;
	private final MyShowCarItem item;

	ShowCarDeleteClickListener(MyCarActivity.PhotoListAdapter adapter, MyShowCarItem item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.mContext);// 获取Dialog
		builder.setTitle("确定删除吗？");// 设置标题
		builder.setPositiveButton("确定", new ShowCarDeleteConfirmListener(this, item, position));
		builder.setNegativeButton("取消", new ShowCarDeleteCancelListener(this));
		builder.create().show();
	}

}
