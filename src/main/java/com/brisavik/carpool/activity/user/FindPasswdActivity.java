/*
 * First step of password recovery. Tapping the get-code button reads the phone number and, if
 * CheckUtil accepts it, starts a 60-second countdown on the button and posts the number with type
 * "02" to the code endpoint; CaptchaResponseHandler handles the reply. Tapping next checks that
 * the phone field still holds the number the code was requested for and that the typed code equals
 * code_num. On a match it opens FindSecondActivity with the number as "username".
 */
package com.brisavik.carpool.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.engine.VerifyCodeTimer;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码
 */
public class FindPasswdActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick", id = R.id.activity_user_find_passwd_bt_finish)
	private Button bt_next;
	@ViewInject(click = "onClick", id = R.id.bt_get_code)
	Button bt_code;
	@ViewInject(id = R.id.et_find_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.et_find_code)
	private EditText et_code;

	/**
	 * Compared exactly with the typed code; while it is null, equals returns false and every entry
	 * counts as wrong.
	 */
	String code_num;// 验证码
	VerifyCodeTimer count;
	/**
	 * Set in sendVerifyCode before the number is validated, so it holds the last number a code was
	 * asked for, even a rejected one.
	 */
	private String phone;
	TextWatcher watcher = new PhoneInputWatcher(this);

	private void sendVerifyCode() {
		this.phone = et_phone.getText().toString();
		if (CheckUtil.userCheck(mContext, this.phone)) {
			// Counts down 60 000 ms in 1 000 ms ticks and is handed bt_code; each accepted request
			// creates a new timer.
			count = new VerifyCodeTimer(60 * 1000, 1000, mContext, bt_code);
			count.start(); // 开始计时器
			requestVerifyCode(this.phone);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void requestVerifyCode(String phone) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", phone);
		params.put("type", "02");
		client.post("http://api.rideshare.example/Carpool/appLogin/getCAPTCHA.do", params,
				new CaptchaResponseHandler(this));
	}

	private void verifyCodeAndNext() {
		String phoneNow = et_phone.getText().toString();
		// 尚未获取验证码或手机号已更改
		if (phone == null || !phone.equals(phoneNow)) {
			BaseHelper.shortToast(mContext, "手机号已更改，请重新获取验证码!");
		} else {
			phone = et_phone.getText().toString();
			String code = et_code.getText().toString();
			if (CheckUtil.userCheck(mContext, phone)) {
				// The typed code is the receiver, so a null code_num fails the comparison instead
				// of throwing.
				if (code.equals(code_num)) {
					Intent intent = new Intent(mContext,
							FindSecondActivity.class);
					intent.putExtra("username", phone);
					startActivity(intent);
					finish();
				} else {
					BaseHelper.shortToast(mContext,
							getString(R.string.code_error_str));
				}
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_get_code:
			sendVerifyCode();
			break;
		case R.id.activity_user_find_passwd_bt_finish:
			verifyCodeAndNext();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_find_passwd);
		tv_title.setText(R.string.forget_passwd_str);
		et_phone.addTextChangedListener(watcher);
		// Starts disabled; enabling it is left to code outside this class, such as the watcher
		// attached above.
		bt_code.setEnabled(false);
	}
}
