/*
 * Lets the user switch between a passenger form and a car-owner form, both shown in the
 * ly_identity container. The two segment buttons swap their backgrounds and text colors to mark
 * the chosen side, and each tap puts a new fragment in the container. The activity is registered
 * on the default EventBus from onCreate until onDestroy, and a JudgeNamberEvent shows or dismisses
 * the dialog. Back opens MainActivity first if no instance of it is recorded. The help icon opens
 * PromptActivity.
 */
package com.brisavik.carpool.activity.user;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.PromptActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.fragment.CarOwnFragment;
import com.brisavik.carpool.fragment.PassengerFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.JudgeNamberEvent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择乘客或车主身份
 */
@SuppressLint("NewApi") public class IdentityActivity extends BaseActivity{
	@ViewInject(id=R.id.ly_identity)
	private LinearLayout ly_identity;
	@ViewInject(click="onClick", id=R.id.bt_passenger)
	private TextView bt_passenger;
	@ViewInject(click="onClick", id=R.id.bt_car_owner)
	private TextView bt_car_owner;
	@ViewInject(click="onClick", id=R.id.bt_help)
	private ImageView bt_help;		// 帮助菜单按钮
	@ViewInject(click="onClick", id=R.id.iv_back) 
	private ImageView bt_back;

	private PassengerFragment passengerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity);
		// Passenger is the default side; this stored instance is used only for the first display,
		// and later taps build fresh fragments.
		passengerFragment=new PassengerFragment();
		showFragment(passengerFragment);
		// Paired with the unregister call in onDestroy; without it the bus would keep delivering
		// events to, and holding, a destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 加载fragment
	 * @param fragment
	 */
	private void showFragment(Fragment fragment){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Replace removes the fragment already in the container, so only one form is shown at a
		// time and switching sides discards the other form's fragment.
		transaction.replace(R.id.ly_identity, fragment);
		transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressLint("NewApi") public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With no recorded MainActivity instance, one is started first, so closing this screen
			// still leaves the user on the main screen.
			if(MainActivity.instance == null){
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}else{				
				finish();
			}

			break;
		case R.id.bt_passenger://乘客按钮
			// The chosen segment gets the filled drawable and white text, and the other gets the
			// plain drawable and blue text; the car-owner case mirrors this.
			bt_passenger.setBackground(getResources().getDrawable(R.drawable.segment_left_onclick));
			bt_passenger.setTextColor(getResources().getColor(R.color.TextColorWhite));
			bt_car_owner.setBackground(getResources().getDrawable(R.drawable.segment_right));
			bt_car_owner.setTextColor(getResources().getColor(R.color.text_color_blue));
			showFragment(new PassengerFragment());
			break;
		case R.id.bt_car_owner://车主按钮
			bt_passenger.setBackground(getResources().getDrawable(R.drawable.segment_left));
			bt_passenger.setTextColor(getResources().getColor(R.color.text_color_blue));
			bt_car_owner.setBackground(getResources().getDrawable(R.drawable.segment_right_onclick));
			bt_car_owner.setTextColor(getResources().getColor(R.color.TextColorWhite));
			showFragment(new CarOwnFragment());
			break;
		case R.id.bt_help:		// 帮助按钮
			Intent intentHelp = new Intent();
			intentHelp.setClass(this, PromptActivity.class);
			startActivity(intentHelp);
			break;
		

		default:
			break;
		}
	}
	/**
	 * 用来接收Eventbus消息，
	 * @param statusEvent
	 */
	public void onEvent(JudgeNamberEvent statusEvent)
	{
		
		// "01" shows the dialog and any other value dismisses it; getNamber() must not return null
		// here.
		if(statusEvent.getNamber().equals("01"))
		{
			dialog.showDialog();		//显示对话框
		}else{
			dialog.dismiss();
		}
	}

}
