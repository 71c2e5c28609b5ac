/*
 * Drives paging for LookPhotoActivity's pull-to-refresh list. Pulling down stamps the current date
 * and time as the last-updated label, resets paging and reloads as REFRESH. Pulling up loads the
 * following page as LOAD_MORE.
 */
package com.brisavik.carpool.activity.chat;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LookPhotoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final LookPhotoActivity owner;
	
	LookPhotoRefreshListener(LookPhotoActivity lookphotoactivity)
	{
	    super();
	    owner = lookphotoactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		String label = DateUtils.formatDateTime(owner,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		owner.pullFromUser = true;
		owner.mRefreshType = LookPhotoActivity.RefreshType.REFRESH;
		owner.resetPage();
		owner.loadPhotos(owner.user_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		owner.mRefreshType = LookPhotoActivity.RefreshType.LOAD_MORE;
		// The page advances before the request, so loadPhotos asks for the next page; for example,
		// page_now 1 becomes 2.
		owner.page_now++;
		owner.loadPhotos(owner.user_id);
	}
}
