/*
 * Second step of password recovery. It reads the account passed as the "username" extra, and on
 * finish checks each new password with CheckUtil.password2Check and that the two entries are
 * equal. It then posts the account and new password to the reset endpoint, and
 * ResetPasswordResponseHandler handles the reply. Back just closes the screen.
 */
package com.brisavik.carpool.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码
 */
public class FindSecondActivity extends BaseActivity{
	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click="onClick" ,id =R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click="onClick", id=R.id.bt_finish)
	private Button bt_finish;
	@ViewInject(id=R.id.et_new_passwd)
	private EditText et_new_passwd;//新密码
	@ViewInject(id=R.id.et_new_passwd2)
	private EditText et_new_passwd2;//再次输入密码
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_find_second);
		tv_title.setText(R.string.forget_passwd_str);
		// Null if the screen was started without the extra; in that case it is still sent
		// unchanged in the reset request.
		username = getIntent().getStringExtra("username");
	}
	/**
	 * 重置密码
	 * @param accountNum
	 * @param pwd
	 */
	private void resetPassword(String accountNum,String pwd){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", accountNum);
		params.put("password", pwd);
		client.post("http://api.rideshare.example/Carpool/appLogin/forgetPassword.do", params, new ResetPasswordResponseHandler(this));
	};
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			String pwd1 = et_new_passwd.getText().toString();
			String pwd2 = et_new_passwd2.getText().toString();
			// Each field is checked under its own label; && stops at the first failure, so one tap
			// reports at most one format problem.
			if(CheckUtil.password2Check(mContext,pwd1,"passwd1")&&CheckUtil.password2Check(mContext,pwd2,"passwd2")){
				// A mismatch is reported only after both entries pass the format check.
				if(pwd1.equals(pwd2)){
					resetPassword(username, pwd1);
				}else{
					BaseHelper.shortToast(mContext, "输入的密码不一致");
				}
			}
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
