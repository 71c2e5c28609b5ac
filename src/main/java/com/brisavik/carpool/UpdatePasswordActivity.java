/*
 * Screen where the user sets a new password. The finish button checks the two fields and posts the
 * user name, the stored current password and the new one. PasswordResponseHandler then closes the
 * loading dialog, and on success it saves the new password and finishes this screen.
 */
package com.brisavik.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePasswordActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.tv_send_infor)
	private Button tv_send_infor;

	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView bt_back;

	@ViewInject(id = R.id.tv_title_text)
	private TextView tv_title;

	@ViewInject(id = R.id.activity_account_manager_tv_phone)
	private TextView tv_phone;
	
	/**
	 * This is package-private so PasswordResponseHandler can read the new password after the
	 * request returns.
	 */
	@ViewInject(id = R.id.ed_password)
	EditText ed_password;

	@ViewInject(id = R.id.ed_password_again)
	private EditText ed_password_again;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);

		tv_title.setText("修改密码");
		// The account name comes from the application, not from the launching intent.
		tv_phone.setText(mApplication.getUserName());
		tv_send_infor.setText("完成");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			UpdatePasswordActivity.this.finish();//界面关闭
			break;
		case R.id.tv_send_infor:
			// The checks run in order: both fields non-empty, then equal, then 6 to 16 characters
			// long; "abc12" entered twice fails only the length check.
			if(!ed_password.getText().toString().isEmpty() && !ed_password_again.getText().toString().isEmpty()){ //密码不为空			
				if (ed_password.getText().toString().equals(ed_password_again.getText().toString())) { //两次输入的密码相同
					int length = ed_password_again.getText().toString().length();//获取输入密码的个数
					if(length>=6&&length<=16){

						dialog.showLoading();
						RequestParams params = new RequestParams();
						params.put("username", mApplication.getUserName());
						// The current password is taken from stored app state, not from anything
						// typed on this screen.
						params.put("password", mApplication.getUserPassword());
						params.put("newpassword",ed_password.getText().toString());

						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://api.service.example/Carpool/appMe/modifyPassword.do", params, new PasswordResponseHandler(this));
						// This break skips the dismiss below, so the loading dialog stays up until
						// the response handler closes it.
						break;
					}else{
						BaseHelper.shortToast(this, "密码长度为6-16个字符!");
						break;
					}

				}else{
					BaseHelper.shortToast(this, "两次输入密码不相同");					
				}
			}else{
				BaseHelper.shortToast(this, "请输入新密码");
			}
			// Only the mismatch and empty-field paths reach this line, because the length failure
			// breaks out earlier.
			dialog.dismiss();
			break;

		default:
			break;
		}

	}

}
