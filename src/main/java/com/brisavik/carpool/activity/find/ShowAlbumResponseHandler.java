/*
 * Loads album rows into RemarkCarActivity. On result "00" the reply's list replaces items for a
 * refresh or is appended for load-more, and the adapter is notified. When rows are present, each
 * row's tv_top view gets an AlbumPraiseClickListener. Every path ends the pull-to-refresh; a
 * network failure sets load state 3 and, for load-more, steps pageNow back so the same page is
 * requested again.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ShowAlbumItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

	class ShowAlbumResponseHandler extends AsyncHttpResponseHandler {
		final RemarkCarActivity holder;

		ShowAlbumResponseHandler(RemarkCarActivity activity) {
			this.holder = activity;
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			ShowAlbumItem json = GsonUtil.GsonToObject(new String(arg2)
					.toString(), ShowAlbumItem.class);
			String s = json.result;
			if (("00").equals(s)) {
				if (holder.mRefreshType == RemarkCarActivity.RefreshType.REFRESH) {
					holder.items.clear();
				}
				holder.items.addAll(json.list);
				holder.adapter.notifyDataSetChanged();
				int num = json.list.size();
				if (holder.items != null && holder.items.size() > 0) {
					// A page shorter than 10 rows is taken as the last one, e.g. 7 rows toasts
					// that all data is loaded.
					if (num < 10) {
						BaseHelper.shortToast(holder,
								"已加载全部数据");
					}
					holder.setLoadState(2); // 正常状态
					holder.mPullRefreshListView.onRefreshComplete();
					// The listener is attached again after each non-empty load;
					// AlbumPraiseClickListener reaches the activity through this handler's holder
					// field.
					holder.adapter.setOnInViewClickListener(R.id.tv_top,
							new AlbumPraiseClickListener(this));
				} else {
					holder.setLoadState(2); // 正常状态
					holder.mPullRefreshListView.onRefreshComplete();
					BaseHelper.shortToast(holder,
							"");
				}
			} else {
				holder.setLoadState(2); // 正常状态
				holder.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(holder,
						"");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			System.out.println("<<<<<<<<01");
			holder.setLoadState(3);
			holder.mPullRefreshListView.onRefreshComplete();
			BaseHelper.shortToast(holder, holder.getString(R.string.error_network));
			if (holder.mRefreshType == RemarkCarActivity.RefreshType.LOAD_MORE) {
				holder.pageNow--;
			}
		}
	}
