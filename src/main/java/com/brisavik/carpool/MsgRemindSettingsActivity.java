/*
 * Message reminder switches that mirror integer flags kept on the application object. onCreate
 * paints each icon on for 1 and off for any other value. onClick flips the tapped flag between 1
 * and 0 together with its icon. The state lives on mApplication rather than in the activity, so
 * other code that reads those fields sees each change at once.
 */
package com.brisavik.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Message reminder settings
 * 
 */

public class MsgRemindSettingsActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.iv_accept_msg_option)
	private ImageView iv_accept_msg_option;
	private ImageView iv_show_content_option;
	@ViewInject(click = "onClick", id = R.id.iv_voice_option)
	private ImageView iv_voice_option;
	@ViewInject(click = "onClick", id = R.id.iv_vibrate_option)
	private ImageView iv_vibrate_option;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_remind_settings);
		tv_title.setText("消息提醒");
		// Any value other than 1, such as 0, shows the off icon.
		iv_accept_msg_option.setImageResource(mApplication.accept_msg_option == 1 ? R.drawable.icon_on : R.drawable.icon_off);
		iv_voice_option.setImageResource(mApplication.voice_option == 1 ? R.drawable.icon_on : R.drawable.icon_off);
		iv_vibrate_option.setImageResource(mApplication.vibrate_option == 1 ? R.drawable.icon_on : R.drawable.icon_off);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_accept_msg_option:// 接受新消息通知
			// Turning new-message notifications off also forces show_content_option to 0 and hides
			// its switch when that view exists. Turning them back on shows the switch again but
			// leaves show_content_option at 0.
			if (mApplication.accept_msg_option == 1) {
				iv_accept_msg_option.setImageResource(R.drawable.icon_off);
				mApplication.accept_msg_option = 0;
				if (iv_show_content_option != null) iv_show_content_option.setVisibility(View.GONE);
				mApplication.show_content_option = 0;
			} else {
				iv_accept_msg_option.setImageResource(R.drawable.icon_on);
				mApplication.accept_msg_option = 1;
				if (iv_show_content_option != null) iv_show_content_option.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_voice_option:// voice
			// Voice and vibrate toggle independently of accept_msg_option; each tap sets the flag
			// to 0 if it was 1 and to 1 otherwise.
			if (mApplication.voice_option == 1) {
				iv_voice_option.setImageResource(R.drawable.icon_off);
				mApplication.voice_option = 0;
			} else {
				iv_voice_option.setImageResource(R.drawable.icon_on);
				mApplication.voice_option = 1;
			}
			break;
		case R.id.iv_vibrate_option:// vibrate
			if (mApplication.vibrate_option == 1) {
				iv_vibrate_option.setImageResource(R.drawable.icon_off);
				mApplication.vibrate_option = 0;
			} else {
				iv_vibrate_option.setImageResource(R.drawable.icon_on);
				mApplication.vibrate_option = 1;
			}
			break;
		}
	}
}
