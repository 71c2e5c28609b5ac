/*
 * Handles the reply to a page request for the my-car photo list in MyCarActivity. A refresh clears
 * photoItems and seeds null header slots. Each returned album then replaces any older copy in the
 * list. It is saved through showCarDao with its praise, evaluation and picture children, all keyed
 * by album_id_user. The new albums are appended and onDataLoaded redraws. A null list or a failed
 * request closes the refresh UI.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.domain.MyShowCarsItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyCarListResponseHandler extends AsyncHttpResponseHandler {
	final MyCarActivity activity;

	MyCarListResponseHandler(MyCarActivity myCarActivity) {
		this.activity = myCarActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		activity.setLoadingState(3);
		activity.mPullRefreshListView.onRefreshComplete();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		// The pull-up listener raised page_now before sending, so a failed load-more undoes it.
		// For example, if page 3 fails, page_now returns to 2 and the next pull-up asks for 3
		// again.
		if (activity.mRefreshType == MyCarActivity.RefreshType.LOAD_MORE) {
			activity.page_now--;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String strResult = new String(responseBody);
		System.out.println(strResult.toString()+"<<<");
		MyShowCarsItem carsItem = GsonUtil.GsonToObject(strResult.toString(), MyShowCarsItem.class);
			if (carsItem.list != null) {
				
				if (activity.mRefreshType == MyCarActivity.RefreshType.REFRESH) {
					activity.photoItems.clear();
					// Slot 0 is always a null header. Slot 1 becomes a second null header only
					// when user_ids equals mApplication.getUserId_2().
					activity.photoItems.add(0, null);
					if(activity.user_ids.equals(activity.mApplication.getUserId_2())){
						activity.photoItems.add(1, null);
					}
				}
				int len2 = carsItem.list.size();
				for (int i = 0; i < len2; i++) {
					// Null header slots are skipped. An existing entry with the same album
					// id is removed, so the new copy appended below replaces it.
					for (int j = 0; j < activity.photoItems.size(); j++) {
						if (activity.photoItems.get(j) != null && activity.photoItems.get(j).getAlbum_id().equals(carsItem.list.get(i).getAlbum_id())) {
							activity.photoItems.remove(j);
						}
					}
					// The local key is album id, "_" and the viewed user id. For example, album
					// "12" for user "7" gives "12_7".
					String album_id_user = carsItem.list.get(i).getAlbum_id() + "_" + activity.user_ids;
					MyShowCarItem carItem = new MyShowCarItem();
					// 1、更新朋友圈照片数据集开始
					carItem = activity.showCarDao.getShowCar(album_id_user);
					// The stored copy keeps its other fields, such as the isSC favourite flag set
					// on first save, while praise, evaluation and isPraise are taken from the
					// server.
					if(carItem!=null){//1.1、查看本地数据库是否有记录，如果有则更新（只更新点赞，评价，以及用户是否点过赞）
						carItem.setPraise(carsItem.list.get(i).getPraise());
						carItem.setEvaluation(carsItem.list.get(i).getEvaluation());
						carItem.setIsPraise(carsItem.list.get(i).getIsPraise());
						activity.showCarDao.saveShowCar(carItem);
					}else{//1.2、如果没有则保存
						// A new album is stamped with the reply's user_id as my_id and the viewed
						// user as user_id before its first save.
						carsItem.list.get(i).setMy_id(carsItem.user_id);
						carsItem.list.get(i).setUser_id(activity.user_ids);
						carsItem.list.get(i).setAlbum_id_user(album_id_user);
						carsItem.list.get(i).setIsSC(false);// 默认未收藏
						activity.showCarDao.saveShowCar(carsItem.list.get(i));
					}
					//2、关联插入点赞数据集开始
					int len4 = carsItem.list.get(i).getFlist().size();
					for (int k = 0; k < len4; k++) {
						carsItem.list.get(i).getFlist().get(k).setAlbum_id_user(album_id_user);
						activity.showCarDao.saveShowCar(carsItem.list.get(i).getFlist().get(k));
					}
					//3、关联插入评价数据集开始
					int len5 = carsItem.list.get(i).getElist().size();
					for (int l = 0; l < len5; l++) {
						carsItem.list.get(i).getElist().get(l).setAlbum_id_user(album_id_user);
						activity.showCarDao.saveShowCar(carsItem.list.get(i).getElist().get(l));
					}
					//4、关联插入照片数据集开始
					int len6 = carsItem.list.get(i).getPiclist().size();
					for (int m = 0; m < len6; m++) {
						carsItem.list.get(i).getPiclist().get(m).setAlbum_id_user(album_id_user);
						activity.showCarDao.saveShowCar(carsItem.list.get(i).getPiclist().get(m));
					}
				}
				// The reply's own objects are appended, not the stored copies, after the header
				// slots and any earlier pages.
				activity.photoItems.addAll(carsItem.list);
				activity.onDataLoaded();
			} else {
				// A reply without a list is treated as the end of the data. Unlike the failure
				// path, page_now is not rolled back here.
				activity.setLoadingState(3);
				activity.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(activity.mContext, "没有更多了");
			}
	}
}
