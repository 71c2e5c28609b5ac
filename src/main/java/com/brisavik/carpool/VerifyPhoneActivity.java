/*
 * Second step of rebinding the phone number. onCreate reads the new number from the "username"
 * extra, shows it, requests a verification code for it and hooks the finish button to
 * VerifyClickListener. That listener compares the typed code with code_num and then calls
 * submitNewPhone, whose response goes to ChangeUsernameHandler along with the number.
 */
package com.brisavik.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class VerifyPhoneActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.activity_verify_phone_tv_account)
	private TextView tv_account;

	@ViewInject(id = R.id.activity_verify_phone_ed_code)
	EditText ed_code;

	private Button btn_finish;

	String new_phone;
	/**
	 * Typed input must equal this code; while it is null, no input matches.
	 */
	String code_num;

	/**
	 * Posts the user id and the new number; it is package-private so VerifyClickListener can call
	 * it.
	 */
	final void submitNewPhone(String userName) {// 更换手机号

		dialog.showLoading();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("newphone", userName);

		client.post("http://api.service.example/Carpool/appMe/modifyPhone.do", params,new ChangeUsernameHandler(this,userName));
	}

	/**
	 * Requests a code for the given number with type "01" and sends the response to
	 * CaptchaRequestHandler.
	 */
	private void requestVerificationCode(String userName) {// 获取验证码
		dialog.showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", userName);
		params.put("type", "01");
		client.post("http://api.service.example/Carpool/appLogin/getCAPTCHA.do", params,	new CaptchaRequestHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			VerifyPhoneActivity.this.finish();//界面关闭
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);

		tv_title.setText("更换绑定手机号");

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with the "username" extra, as PhoneConfirmClickListener does.
		new_phone = getIntent().getExtras().getString("username");
		tv_account.setText(new_phone);

		requestVerificationCode(new_phone);

		// btn_finish is looked up by hand rather than injected, so its clicks go to
		// VerifyClickListener instead of onClick.
		btn_finish = (Button) findViewById(R.id.activity_verify_phone_btn_finish);

		btn_finish.setOnClickListener(new VerifyClickListener(this));

	}


}
