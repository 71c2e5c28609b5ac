/*
 * Handles the recommendation response for ShowRecommendationsActivity. It parses the JSON into
 * RecommendNumber, fills in the total, friend and stranger counts, and appends both user lists to
 * the activity. It then binds each user to an avatar slot whose click opens that user's detail
 * page. It writes straight into the activity's fields, including the counter i that serves as both
 * loop indexes, so it relies on running on the UI thread.
 */
package com.brisavik.carpool;

import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.domain.RecommendNumber;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RecommendResponseHandler extends AsyncHttpResponseHandler {


	final ShowRecommendationsActivity activity;
	RecommendResponseHandler(ShowRecommendationsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseString = new String(responseBody);
		System.out.println(responseString.toString()+"推荐信息");
		
		// A null result field is treated as a server error in the else branch below.
		RecommendNumber user_ = GsonUtil.GsonToObject(responseString.toString(), RecommendNumber.class);

		String result = user_.result;
		if(result!=null){
			if("00".equals(result)){//获取推荐信息	
				// The counts are numeric, so the addition happens before the text is joined: 3
				// friends and 5 strangers display "8人".
				activity.recommendNumb.setText(user_.fnum+user_.snum+"人");//总人数
				activity.recommendFriendNumb.setText(user_.fnum+"人");//好友人数
				activity.recommendStrangerNumb.setText(user_.snum+"人");//陌生人人数		
				// namber gets the stranger count and namber01 the friend count; the activity's
				// list buttons compare each with 8.
				activity.namber=user_.snum;
				activity.namber01=user_.fnum;
				
				// addAll appends, so the lists grow if a response is handled again for the same
				// activity.
				activity.user.addAll(user_.flist);
				activity.user02.addAll(user_.slist);
				
				// There are eight friend slots and eight stranger slots, matching the pageSize of
				// 8 in the request.
				final  ImageView[] image={activity.im_1,activity.im_2,activity.im_3,activity.im_4,activity.im_5,activity.im_6,activity.im_7,activity.im_8,};//图片			
				final ImageView[] image_two={activity.im_9,activity.im_10,activity.im_11,activity.im_12,activity.im_13,activity.im_14,activity.im_15,activity.im_16};//图片
				// With one to four friends, g_1 and row g_11 are shown and g_12 is hidden. With
				// more than four, only g_1 is made visible and the rows keep their layout state.
				// With none, g_1 stays hidden as onCreate left it.
				if (activity.user.size()>0&&activity.user.size()<=4) {
					activity.g_1.setVisibility(View.VISIBLE);
					activity.g_11.setVisibility(View.VISIBLE);
					activity.g_12.setVisibility(View.GONE);
				}else if(activity.user.size()>4){
					
					activity.g_1.setVisibility(View.VISIBLE);;
				}			
				// Each listener receives its user object at construction, so later changes to i do
				// not change which user a slot opens.
				final UserInfo[] ui01 = new UserInfo[activity.user.size()];
				activity.i=0;
				// Slot k shows friend k: the avatar is loaded from the user's path, and a click
				// opens that friend's detail page.
				while(activity.i<activity.user.size()){
					ui01[activity.i] = activity.user.get(activity.i);//将遍历出的用户赋值给新的变量
					activity.mApplication.displayPicture(image[activity.i], activity.user.get(activity.i).getPath());//头像
					image[activity.i].setOnClickListener(new FriendClickListener(this,ui01[activity.i]));//点击事件
					activity.i++;
				}
				final UserInfo[] user_1 = new UserInfo[activity.user02.size()];
				activity.i=0;
				while(activity.i<activity.user02.size()){
					user_1[activity.i] = activity.user02.get(activity.i);//将遍历出的用户赋值给新的变量
					activity.mApplication.displayPicture(image_two[activity.i], activity.user02.get(activity.i).getPath());//头像			
					// Stranger slots use StrangerClickListener, which opens the detail page the
					// same way.
					image_two[activity.i].setOnClickListener(new StrangerClickListener(this,user_1[activity.i]));//点击事件
					activity.i++;
				}
			}else{
				BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));//请求错误
			}
		}else{
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));//请求错误
		}
	}
}
