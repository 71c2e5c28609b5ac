/*
 * Applies the reply to a praise or unpraise request for CarContentActivity. When the server
 * answers "00", the activity's topraise picks the direction: "02" removes the current user's
 * praise and "01" adds one. Either way the icon, isPraise, perNum and the cached item's count and
 * praiser list are updated and stored through showCarDao. A sticky UpdateCarPraiseEvent then
 * carries the position, the new count, the direction and the id to subscribers.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class CarPraiseResponseHandler extends AsyncHttpResponseHandler {

	final CarContentActivity activity;

	CarPraiseResponseHandler(CarContentActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);
		// result.result must be non-null, because equals is called on it directly.
		Result result = (Result) GsonUtil.GsonToObject(response.toString(),
				Result.class);
		System.out.println(String.valueOf(result.result)+"<<<<<");
		
		// Any other code shows a fixed failure toast and leaves all praise state untouched. With
		// "00" and a topraise that is neither "02" nor "01", nothing changes.
		if(result.result.equals("00")){
			
			// 取消点赞
			if (activity.topraise.equals("02")&&result.result.equals("00")) {
				activity.im_remark
						.setImageResource(R.drawable.ic_car_remark1);
				BaseHelper.shortToast(activity, "");
				activity.isPraise = "02";
				activity.perNum--;
				
				activity.items.setIsPraise("02");
				// The stored praise count is a string that is parsed, decremented and stored back,
				// so "5" becomes "4". A non-numeric value throws NumberFormatException.
				activity.items.setPraise((Integer.parseInt(activity.items.getPraise())-1)+"");
				//删除该朋友赞列表的点赞信息
				activity.showCarDao.deleteShowCar(activity.mApplication.getUserId_2(),activity.items.getAlbum_id_user(),1);
				// Only the first entry whose user id matches the current user is removed. The loop
				// exits right after the removal so that it does not keep iterating over the
				// changed list.
				for (FriendCirclePraiseItem praise : activity.items.getFlist()) {
					if (activity.mApplication.getUserId_2().equals(praise.getUser_id())) {
						activity.items.getFlist().remove(praise);
						break;
					}
				}
				//更新点赞数据
				activity.showCarDao.updateShowCar(activity.items);
				// postSticky keeps the event, so a subscriber that registers later still receives
				// the new count and state "02".
				EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(activity.position,activity.perNum,"02",activity.id));

			} else  if (activity.topraise.equals("01")&&result.result.equals("00")) {
				activity.im_remark
						.setImageResource(R.drawable.ic_car_remark2);
				BaseHelper.shortToast(activity, "");
				activity.isPraise = "01";
				activity.perNum++;
				
				activity.items.setIsPraise("01");
				// Adding a praise raises the string count by one, so "5" becomes "6".
				activity.items.setPraise((Integer.parseInt(activity.items.getPraise())+1)+"");
				//保存点赞会员数据
				FriendCirclePraiseItem circlePraise=new FriendCirclePraiseItem();
				// A new praiser entry is built from the current user's nickname and id and the
				// item's album key. It is added to the in-memory list and saved, so the cached
				// list matches the server without a reload.
				circlePraise.setNickname(activity.mApplication.getNickname());
				circlePraise.setAlbum_id_user(activity.items.getAlbum_id_user());
				circlePraise.setUser_id(activity.mApplication.getUserId_2());
				activity.items.getFlist().add(circlePraise);
				//保存该朋友赞信息
				activity.showCarDao.saveShowCar(circlePraise);
				//更新点赞数据
				activity.showCarDao.updateShowCar(activity.items);
				
				EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(activity.position,activity.perNum,"01",activity.id));
			}
			
		}else{
			String message = "操作失败！请稍后重试";
			BaseHelper.shortToast(activity,
					message);
			return;
		}

	}

}
