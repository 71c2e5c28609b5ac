/*
 * Opens the detail screen for a tapped search result. It passes along the chosen line and whether
 * the search is in pass mode.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.SearchLineItem;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	SearchResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int postion,
			long arg3) {
		Intent intent = new Intent();
		// 列表带有头部视图，位置需减一
		SearchLineItem chatMsgEntity = (SearchLineItem) activity.lineList.get(postion - 1);
		intent.setClass(activity.mContext, PassSearchDetailActivity.class);
		intent.putExtra("item", chatMsgEntity);
		// isPass is forwarded so the detail screen can decide between creating an order and
		// setting a place.
		intent.putExtra("pass", activity.isPass);
		activity.startActivity(intent);
	}
}
