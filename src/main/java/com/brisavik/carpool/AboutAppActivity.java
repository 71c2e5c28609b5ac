/*
 * Menu of app information rows, all routed by @ViewInject to a single onClick that dispatches on
 * the clicked view id. onCreate sets the title, shows the version from the application object and
 * hides the share row. The about and terms rows both open AboutActivity and differ only in the
 * "come" extra. The version row runs an update check, and the phone row asks for confirmation in a
 * dialog. The online row opens a single chat with the admin account whose details come from stored
 * share values.
 */
package com.brisavik.carpool;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.activity.carpool.YBPayActivity;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.main.UpdateChecker;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutAppActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_about_us)
	private TextView tv_about_us;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_terms)
	private TextView tv_terms;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_version)
	private TextView tv_version;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_service_phone)
	private TextView tv_service_phone;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_rating)
	private TextView tv_rating;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_function)
	private TextView tv_function;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_online)
	private TextView tv_online;
	@ViewInject(click = "onClick", id = R.id.activity_about_app_tv_share)
	private TextView tv_share;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;
	/* now version */
	@ViewInject(id = R.id.tv_version)
	private TextView tv_now_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		tv_title.setText(getString(R.string.about_app_str));
		
		// Any exception while building the version label is printed and swallowed, so the screen
		// still opens with the label's layout text.
		try {
			tv_now_version.setText("版本号："+mApplication.getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tv_share.setVisibility(View.GONE);//隐藏 分享
	}

	public void onClick(View v) {
		// Stays null for cases that start no activity; each case that does start one builds its
		// own intent.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.activity_about_app_tv_about_us:// about us
			intent = new Intent(AboutAppActivity.this, AboutActivity.class);
			// 0 selects the about-us page in AboutActivity, and 1 in the next case selects the
			// terms page.
			intent.putExtra("come", 0);
			startActivity(intent);
			break;
		case R.id.activity_about_app_tv_terms:// terms
			intent = new Intent(AboutAppActivity.this, AboutActivity.class);
			intent.putExtra("come", 1);
			startActivity(intent);
			break;
		case R.id.activity_about_app_tv_version://版本更新
			UpdateChecker updater = new UpdateChecker(AboutAppActivity.this);

			// Passes true to checkUpdate; this path runs only when the user taps the version row.
			updater.checkUpdate(true);
			
			break;
		case R.id.activity_about_app_tv_service_phone:// service phone
			// The number is shown in a plain TextView used as the dialog's content view.
			// CallPhoneClickListener handles the confirm button and AboutCancelListener the cancel
			// button.
			final TextView tv = new TextView(this);
			tv.setText("0000-00000000");
			tv.setTextSize(20);
			ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(100, 30);
			tv.setLayoutParams(pa);
			tv.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(this)
					.setTitle("确认拨打客服电话:")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(tv)
					.setPositiveButton("好",
							new CallPhoneClickListener(this))
					.setNegativeButton("取消",
							new AboutCancelListener(
									this)).show();
			break;
		case R.id.activity_about_app_tv_rating:// rating
			BaseHelper.shortToast(AboutAppActivity.this, "开发中");
			break;
		case R.id.activity_about_app_tv_function:
			// Opens YBPayActivity with a fixed url extra and the number "01".
			intent = new Intent(AboutAppActivity.this, YBPayActivity.class);
			// link
			intent.putExtra("url", "http://www.rabbitpre.com/appDesktop/54f02fef5be91600006291db");
			intent.putExtra("number", "01");
			startActivity(intent);
			break;		
		case R.id.activity_about_app_tv_online:// online
			// Every chat extra except chat_type and type is read from stored share values whose
			// keys start with "a". The chat therefore targets whichever admin account was saved
			// there, and each value is passed on exactly as getShareValue returns it.
			intent = new Intent(mContext, ChatActivity.class);

			intent.putExtra("friend_id", mApplication.getShareValue("auser_id"));

			intent.putExtra("chat_type", "single_chat");

			intent.putExtra("chat_name", mApplication.getShareValue("aname"));

			intent.putExtra("phone_num", mApplication.getShareValue("aphone"));

			intent.putExtra("type", "admin");
			
			intent.putExtra("path", mApplication.getShareValue("apath"));
			
			intent.putExtra("come_no", mApplication.getShareValue("acome_no"));

			startActivity(intent);

			break;
			
		}
	}
}
