/*
 * First registration step. It takes a phone number, requests a captcha, checks the entered code
 * against the returned one, and on a match passes the number to Register2Activity. readFlag,
 * toggled by the terms tick, must be true both to request a code and to go on.
 * PhoneNumberTextWatcher reacts to edits of the number and CodeResponseHandler fills code_num. A
 * static instance points to the live activity and is cleared in onDestroy.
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

//注册界面——获取手机号界面
public class RegisterActivity extends BaseActivity{
	
	/**
	 * Set in onCreate and cleared only when the destroyed activity is still the current one, so an
	 * older activity's onDestroy cannot clear a newer one.
	 */
	public static RegisterActivity instance = null;
	
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	//返回
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	
	//获取验证码按钮
	@ViewInject(click = "onClick", id = R.id.bt_acquire_code)
	Button bt_code;
	
	//下一步按钮（提交按钮）
	@ViewInject(click = "onClick", id = R.id.activity_user_find_passwd_bt_finish)
	private Button bt_finish;
	
	@ViewInject(click = "onClick", id = R.id.iv_read)
	private ImageView iv_read;
	
	@ViewInject(click = "onClick", id = R.id.tv_use_privacy)
	private TextView tv_use_privacy;
	
	//获取用户输入的：手机号
	@ViewInject(id = R.id.et_username_register)
	private EditText et_username;
	//获取用户输入的：验证码
	@ViewInject(id = R.id.et_code_register)
	private EditText et_code;
	
	//手机号
	private String username;
	
	/**
	 * The captcha from the server; verifyCodeAndNext compares it with what the user typed.
	 */
	String code_num;
	
	/**
	 * A new timer is made on each sendCode call: 120000 ms in 1000 ms ticks, which is 120
	 * one-second steps shown on bt_code.
	 */
	VerifyCodeTimer count;
	
	/**
	 * Starts as true, so the terms count as accepted until the tick is switched off.
	 */
	private boolean readFlag = true;
	
	protected long getCodeNumTime;
	
	TextWatcher mTextWatcher = new PhoneNumberTextWatcher(this);
	
	/**
	 * @param phoneNumber
	 * 获取最新的验证码
	 */
	private void requestCaptcha(String phoneNumber) {
		dialog.showLoading();
		String url = "http://api.host.example/Carpool/appLogin/getCAPTCHA.do";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", phoneNumber);
		params.put("type", "01");
		client.post(url, params, new CodeResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_register);
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 
	 *@Description: 初始化视图
	 */
	private void initViews() {
		tv_title.setText(R.string.register_str);
		// The code button starts disabled until the text watcher enables it.
		bt_code.setEnabled(false);
		et_username.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * 
	 *@Description: 发送手机号码并请求验证码
	 */
	private void sendCode() {
		if(readFlag){
			// username is taken from the field before userCheck runs, and verifyCodeAndNext later
			// compares the field against this value.
			username = et_username.getText().toString();
			if(CheckUtil.userCheck(mContext, username)){
				count = new VerifyCodeTimer(120000L, 1000L, mContext, bt_code);
				count.start();// 开始计时
				requestCaptcha(username);
			}
		}else{
			BaseHelper.shortToast(mContext, getString(R.string.use_privacy));
		}
		
	}
	
	private void toggleReadFlag() {
		// Switching off shows icon_tick and switching on shows icon_tick_onclick.
		if(readFlag){
			iv_read.setImageResource(R.drawable.icon_tick);
			readFlag = false;
		}else{
			iv_read.setImageResource(R.drawable.icon_tick_onclick);
			readFlag = true;
		}
	}

	/**
	 * 
	 *@Description: 校验验证码
	 */
	public void verifyCodeAndNext() {

		// 尚未获取验证码时 username 为空
		if (username == null || !username.equals(et_username.getText().toString())) {
			// This covers both cases: no code requested yet, and a number edited after the
			// request.
			BaseHelper.shortToast(mContext, "手机号已更改，请重新获取验证码!");
		} else {
			String inputCode = et_code.getText().toString();
			if (CheckUtil.userCheck(mContext, username) && CheckUtil.codeCheck(mContext, inputCode)) {
				// If no captcha has arrived, code_num is null and equals returns false, so the
				// code-error toast is shown.
				if(inputCode.equals(code_num)){
					// readFlag is checked again here because the tick can be switched off after
					// the code was sent.
					if(readFlag){
						Intent intent = new Intent(mContext, Register2Activity.class);
						intent.putExtra("username", username);
						startActivity(intent);
					}else{
						BaseHelper.shortToast(mContext, getString(R.string.use_privacy));
					}
				}else{
					BaseHelper.shortToast(mContext, getString(R.string.code_error_str));
				}
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_acquire_code://获取验证码
			sendCode();
			break;
		case R.id.activity_user_find_passwd_bt_finish://进入第二步
			verifyCodeAndNext();
			break;
		case R.id.iv_read:
			toggleReadFlag();
			break;
		case R.id.tv_use_privacy:
			Intent intent = new Intent(mContext, PrivacyActivity.class);
			// Type "00" is the value this screen posts to get its terms text.
			intent.putExtra("type", "00");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
