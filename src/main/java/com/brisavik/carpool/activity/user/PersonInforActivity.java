/*
 * Personal detail screen with a fixed title. Taps open the password change screen or the
 * add-picture screen, and back closes it.
 */
package com.brisavik.carpool.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.AddPictureActivity;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 详细资料界面
 */
public class PersonInforActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick", id = R.id.rl_iv_change)
	private ImageView iv_change;
	@ViewInject(click = "onClick", id = R.id.bt_add_picture)//添加
	private Button bt_add_picture;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_detail);
		tv_title.setText("详细资料");
	}

	public void onClick(View v) {
		// One Intent is built for each click, and its target is set only in the cases that start
		// an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_iv_change:
			intent.setClass(mContext, ModifyPasswdActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_add_picture:
			intent.setClass(mContext, AddPictureActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
