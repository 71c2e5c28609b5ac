/*
 * Runnable that resets paging and trims mHatRankingItems to its first 12 rows at most. For
 * example, 30 rows become 12 and 5 stay 5. It then notifies the adapter and finishes the refresh.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.domain.HatRankingJsonItem;

import java.util.ArrayList;

class LeiFengRefreshTask implements Runnable {

	final MyLeiFengCapActivity activity;

	LeiFengRefreshTask(MyLeiFengCapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetPage();
		ArrayList<HatRankingJsonItem.HatRankingItem> list = new ArrayList<HatRankingJsonItem.HatRankingItem>();
		int length = activity.mHatRankingItems.size();
		if (length >= 12)
			length = 12;
		for (int i = 0; i < length; i++) {
			list.add(activity.mHatRankingItems.get(i));
		}
		activity.mHatRankingItems.clear();
		activity.mHatRankingItems = list;
		activity.mCapListAdapter.notifyDataSetChanged();
		activity.finishRefresh();
	}
}
