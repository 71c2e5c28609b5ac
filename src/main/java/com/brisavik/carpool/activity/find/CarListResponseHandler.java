/*
 * Handles the car list reply for ShowCarActivity. A body with result "00" is parsed with Gson into
 * MyShowCarsItem. Each car and its praise, comment and picture children are tagged with a shared
 * key and saved through showCarDao, and then the cars are added to carList and pushed to the
 * adapter. Each branch ends with loading state 2, an adapter refresh and onRefreshComplete, so the
 * pull-to-refresh spinner stops whatever the outcome.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.domain.MyShowCarsItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarListResponseHandler extends AsyncHttpResponseHandler {

	final ShowCarActivity activity;

	CarListResponseHandler(ShowCarActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {

		
		activity.setLoadingState(2);
		activity.adapter.notifyDataSetChanged();

		activity.mPullRefreshListView.onRefreshComplete();

		 BaseHelper.shortToast(activity, "");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);
		System.out.println(response.toString());
		MyShowCarsItem requestInfo = (MyShowCarsItem) GsonUtil
				.GsonToObject(response.toString(), MyShowCarsItem.class);

		// Only result "00" with a non-empty list changes carList. An empty list or any other code
		// leaves it as it is and shows a toast.
		if ("00".equals(requestInfo.result)) {
			if (requestInfo.list != null && requestInfo.list.size() > 0) {

				// Only a pull-down refresh replaces the list. LOAD_MORE appends the new page to
				// what is already shown.
				if (activity.mRefreshType == ShowCarActivity.RefreshType.REFRESH) {
					activity.carList.clear();
				}
				
				// cache each car together with its praises, comments and pictures
				for (MyShowCarItem showCarItems : requestInfo.list) {
					// The key joins the album id and the user id with an underscore, so album 12
					// of user 7 gives "12_7". It links the child rows to their car in the store.
					String album_id_user=String.valueOf(showCarItems.getAlbum_id())+"_"+showCarItems.getUser_id();
					// Each car records the requesting user's id from the response envelope and is
					// marked with isSC true before it is saved.
					showCarItems.setMy_id(requestInfo.user_id);
					showCarItems.setAlbum_id_user(album_id_user);
					showCarItems.setIsSC(true);
										activity.showCarDao.saveShowCar(showCarItems);
														
					// getFlist, getElist and getPiclist are iterated directly, so each must return
					// a non-null list.
					for(FriendCirclePraiseItem items:showCarItems.getFlist()){
						items.setAlbum_id_user(album_id_user);
												activity.showCarDao.saveShowCar(items);
										}
					for(FriendCircleEvaluationItem item:showCarItems.getElist()){
						item.setAlbum_id_user(album_id_user);
												activity.showCarDao.saveShowCar(item);
					}
					for(FriendCirclePicItem pic:showCarItems.getPiclist()){
						pic.setAlbum_id_user(album_id_user);
												activity.showCarDao.saveShowCar(pic);
					}
				}
				
				activity.carList.addAll(requestInfo.list);
				
			
				// The adapter is handed the whole accumulated carList, not just the new page.
				activity.adapter.setItems(activity.carList);
				
				activity.adapter.notifyDataSetChanged();
				activity.setLoadingState(2);
				activity.mPullRefreshListView.onRefreshComplete();
				

			} else {
				activity.setLoadingState(2); 
				activity.adapter.notifyDataSetChanged();
				activity.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(activity, "");
			}
		} else {
			activity.setLoadingState(2);
			activity.adapter.notifyDataSetChanged();
			activity.mPullRefreshListView.onRefreshComplete();
			BaseHelper.shortToast(activity, "");
		}

	}
}
