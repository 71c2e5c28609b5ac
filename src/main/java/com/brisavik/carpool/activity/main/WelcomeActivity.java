/*
 * Shows a swipeable series of welcome images and moves to the login screen when a drag on the last
 * page ends without the pager settling. onCreate builds the view list and adapter, then
 * initViewPager fills that list with one image per drawable and attaches the adapter.
 * onPageScrollStateChanged tracks drag and settle states to detect that final-page gesture.
 */
package com.brisavik.carpool.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.user.LoginActivity;
import com.brisavik.carpool.engine.ViewPagerAdapter;
import com.brisavik.carpool.util.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	@ViewInject(id=R.id.viewpager_welcome)
	private ViewPager viewPager;
	@ViewInject(id=R.id.iv_enter_home)
	private ImageView iv_enter_home;
	/**
	 * One page per entry; the last index, 2 here, is the page that can lead to login.
	 */
	int[] images= {R.drawable.welcome_01,R.drawable.welcome_02,R.drawable.welcome_03};
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Cleared when a drag starts and set when the pager settles, so at idle it is false only if no
	 * settling happened since the drag began.
	 */
	private boolean misScrolled;
	private ArrayList<View> views;
	
	
	
	private void initViewPager() {
		 // Every image shares these fixed 400 by 500 pixel parameters.
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 500);
		 for (int i = 0 ;i<images.length;i++){			 
			 ImageView image = new ImageView(this);
			 image.setLayoutParams(params);
			 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 image.setImageResource(images[i]);
			 // Added to the same list object handed to the adapter in onCreate, before the adapter
			 // is attached.
			 views.add(image);
		 }
		 viewPager.setAdapter(pagerAdapter);
		 viewPager.setOnPageChangeListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_welcome);
		// Must exist before initViewPager adds to it.
		views = new ArrayList<View>();
		pagerAdapter = new ViewPagerAdapter(views,mContext);
		initViewPager();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// In ViewPager's scroll-state constants, 1 is dragging, 2 settling and 0 idle.
		case 1:
			misScrolled = false;
			break;
		case 2:
			misScrolled = true;
			break;
		
		case 0:
			// 在最后一页且未发生滑动时进入登录界面
			if (viewPager.getCurrentItem()==viewPager.getAdapter().getCount()-1 && !misScrolled) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			// Set so that a later idle state without a new drag cannot trigger navigation.
			misScrolled = true;
			break;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
