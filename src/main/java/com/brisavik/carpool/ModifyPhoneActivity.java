/*
 * Changes the bound phone number. The screen shows the current user name, and the button validates
 * the typed number with CheckUtil.isMobileNO. A valid number is shown in a confirmation dialog,
 * and PhoneConfirmClickListener acts on it; an invalid number only shows a toast.
 */
package com.brisavik.carpool;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * modify phone
 * 
 */

public class ModifyPhoneActivity extends BaseActivity {
	/* account */
	@ViewInject(id = R.id.activity_modify_phone_tv_account)
	private TextView tv_account;
	/* new phone */
	@ViewInject(id = R.id.activity_modify_phone_tv_phone)
	TextView tv_phone;
	/* btn change phone */
	@ViewInject(click = "onClick", id = R.id.activity_modify_phone_btn_change_phone)
	private Button btn_change_phone;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		tv_title.setText("更换绑定手机号");
		tv_account.setText(mApplication.getUserName());
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.activity_modify_phone_btn_change_phone:
			// Validation comes first, so the dialog only ever shows a number that passed
			// isMobileNO.
			if (CheckUtil.isMobileNO(tv_phone.getText().toString())) {
				final TextView tv = new TextView(this);
				// The confirmation text is copied from the input at the moment of the tap.
				tv.setText(tv_phone.getText());
				tv.setTextSize(20);
				// The fixed 100 by 30 size is in pixels, the unit ViewGroup.LayoutParams takes.
				ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(100, 30);
				tv.setLayoutParams(pa);
				tv.setGravity(Gravity.CENTER);
				new AlertDialog.Builder(this)
						.setTitle("确认手机号码,我们将发送验证码到这个号码:")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(tv)
						.setPositiveButton("确定",
								new PhoneConfirmClickListener(
										this))
						.setNegativeButton("取消",
								new PhoneCancelClickListener(
										this)).show();
			} else {
				BaseHelper.shortToast(this, "手机号码格式不正确！");
			}
			break;
		}
	}
}
