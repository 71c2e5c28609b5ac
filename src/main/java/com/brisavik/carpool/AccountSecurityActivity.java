/*
 * Account security screen. It shows the account passed in the "contact" extra and the user name
 * from the application object. Two buttons each ask for the current password in a dialog and pass
 * the input to a check listener, one for a password change and one for a phone change.
 */
package com.brisavik.carpool;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * account security
 * 
 */

public class AccountSecurityActivity extends BaseActivity {
	@ViewInject(id = R.id.activity_account_security_tv_account)
	private TextView tv_account;
	@ViewInject(id = R.id.activity_account_security_tv_phone)
	private TextView tv_phone;
	@ViewInject(click = "onClick", id = R.id.activity_account_security_btn_change_password)
	private Button btn_change_password;
	@ViewInject(click = "onClick", id = R.id.activity_account_security_btn_change_phone)
	private Button btn_change_phone;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;

	String contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		tv_title.setText(getString(R.string.Account_security_str));
		// The extra is read once here, while onResume sets both labels each time the screen
		// returns to the front, so the phone label is re-read from the application object every
		// time.
		contact=getIntent().getStringExtra("contact");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_account.setText(contact);
			tv_phone.setText(mApplication.getUserName());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.activity_account_security_btn_change_password:// change password
			// Input is masked as a password. PasswordCheckClickListener is given the EditText
			// itself, so it can read whatever was typed when confirm is pressed.
			final EditText et = new EditText(this);
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(this)
					.setTitle("请输入原密码:")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(et)
					.setPositiveButton("确定",
							new PasswordCheckClickListener(
									this, et))
					.setNegativeButton("取消",
							new SecurityDismissListener(
									this)).show();
			break;
		case R.id.activity_account_security_btn_change_phone:
			// Same masked prompt as above, but the typed password goes to PhoneCheckClickListener
			// and the cancel button to SecurityCancelListener.
			final EditText editText = new EditText(this);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(this)
					.setTitle("为了保证您的账户安全,请输入密码:")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(editText)
					.setPositiveButton("确定",
							new PhoneCheckClickListener(
									this, editText))
					.setNegativeButton("取消", new SecurityCancelListener(
									AccountSecurityActivity.this)).show();
			break;
		}
	}
}
