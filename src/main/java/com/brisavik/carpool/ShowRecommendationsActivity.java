/*
 * Screen that shows recommendation counts plus up to eight friend and eight stranger avatars.
 * onCreate hides the avatar group and posts one request for page 1 with a page size of 8.
 * RecommendResponseHandler then fills the counts, lists and avatar slots straight into this
 * activity's package-private fields. The friend and stranger buttons open RecommendedActivity only
 * when the matching count is above 8, which is more than the slots here hold.
 */
package com.brisavik.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.activity.find.RecommendedActivity;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShowRecommendationsActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_title)
	private TextView  tv_title;
	
	@ViewInject(click="onClick",id=R.id.recommendFriendImg)
	private TextView   recommendFriendImg;//好友列表
	@ViewInject(click="onClick",id=R.id.recommendStrangerImg)
	private TextView   recommendStrangerImg;//陌生人列表
	@ViewInject(id=R.id.recommendFriendNumb)
	TextView    recommendFriendNumb;//朋友个数
	@ViewInject(id=R.id.recommendStrangerNumb)
	TextView    recommendStrangerNumb;//陌生人个数
	@ViewInject(id=R.id.recommendNumb)
	TextView    recommendNumb;//推荐人数
	
	/**
	 * g_1 is hidden in onCreate and shown by the response handler once there is at least one
	 * friend; g_11 and g_12 are toggled for one to four friends.
	 */
	@ViewInject(id=R.id.g_1)
	RelativeLayout  g_1;
	@ViewInject(id=R.id.g_11)
	LinearLayout   g_11;
	@ViewInject(id=R.id.g_12)
	LinearLayout   g_12;
	/**
	 * im_1 to im_8 are the friend slots and im_9 to im_16 the stranger slots, indexed in that
	 * order by the response handler.
	 */
	@ViewInject(id=R.id.im_1)
	ImageView   im_1;
	@ViewInject(id=R.id.im_2)
	ImageView   im_2;
	@ViewInject(id=R.id.im_3)
	ImageView   im_3;
	@ViewInject(id=R.id.im_4)
	ImageView   im_4;
	@ViewInject(id=R.id.im_5)
	ImageView   im_5;
	@ViewInject(id=R.id.im_6)
	ImageView   im_6;
	@ViewInject(id=R.id.im_7)
	ImageView   im_7;
	@ViewInject(id=R.id.im_8)
	ImageView   im_8;
	@ViewInject(id=R.id.im_9)
	ImageView   im_9;
	@ViewInject(id=R.id.im_10)
	ImageView   im_10;
	@ViewInject(id=R.id.im_11)
	ImageView   im_11;
	@ViewInject(id=R.id.im_12)
	ImageView   im_12;
	@ViewInject(id=R.id.im_13)
	ImageView   im_13;
	@ViewInject(id=R.id.im_14)
	ImageView   im_14;
	@ViewInject(id=R.id.im_15)
	ImageView   im_15;
	@ViewInject(id=R.id.im_16)
	ImageView   im_16;
	/**
	 * This loop index is written by RecommendResponseHandler, not by this class.
	 */
	int  i;// 头像遍历下标
	/**
	 * Set from the response, namber holds the stranger count and namber01 the friend count. Both
	 * stay 0 until the response arrives, so before then either list button shows the error toast.
	 */
	int  namber;//人数
	int  namber01;//人数
	private String[] imagepath;//路径
	private String[] imagepath02;//路径
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;// 返回按钮
	
	/**
	 * user holds friends and user02 holds strangers, and the response handler appends to both.
	 */
	ArrayList<UserInfo> user = new ArrayList<UserInfo>();
	
	ArrayList<UserInfo> user02 = new ArrayList<UserInfo>();

	/**
	 * This is never changed here, so only page 1 is ever requested.
	 */
	private int page_now=1;
	
	private void fetchRecommendList(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("pageCount", page_now);
		// A page size of 8 matches the eight avatar slots in each group.
		params.put("pageSize", 8);
		client.post("http://api.service.example/Carpool/appMe/getRecommendList.do", params,new RecommendResponseHandler(ShowRecommendationsActivity.this));

	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back://返回
			finish();
			break;
		case R.id.recommendFriendImg://好友列表

			// For example, 8 friends all fit the slots, so the toast shows; with 9 the full list
			// opens with Name "00" for friends, while strangers use "01".
			if (namber01<=8) {
				BaseHelper.shortToast(mContext,getString(R.string.error_namber));
				
			}else{
				Intent intent = new Intent();
				intent.setClass(ShowRecommendationsActivity.this, RecommendedActivity.class);
				intent.putExtra("Name", "00");
				startActivity(intent);
			}
			break;
		case R.id.recommendStrangerImg://陌生人列表
					if (namber<=8) {
						BaseHelper.shortToast(mContext,getString(R.string.error_namber));
						
					}else{
						Intent intent = new Intent();
						intent.setClass(ShowRecommendationsActivity.this, RecommendedActivity.class);
						intent.putExtra("Name", "01");
						startActivity(intent);
					}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_recommendations);
		 tv_title.setText("查看推荐人数");
		 // Hiding the group before the request means nothing is shown if the response lists no
		 // friends or fails.
		 g_1.setVisibility(View.GONE);
		 fetchRecommendList();
	}
}
