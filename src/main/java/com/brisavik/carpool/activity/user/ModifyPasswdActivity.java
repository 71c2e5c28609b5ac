/*
 * Password change form with fields for the old password and the new password entered twice, plus
 * back and forgot-password links. A PasswordWatcher is attached to the second new-password field.
 * In onClick, back closes the screen and the forgot link opens FindPasswdActivity; other ids fall
 * through to default.
 */
package com.brisavik.carpool.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码
 */
public class ModifyPasswdActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.et_old_passwd)
	private EditText et_old_passwd;// 原密码
	@ViewInject(id = R.id.et_new_passwd)
	EditText et_new_passwd;// 新密码
	@ViewInject(id = R.id.et_new_passwd2)
	EditText et_new_passwd2;// 再次输入新密码
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_finish;// 完成
	@ViewInject(click = "onClick", id = R.id.iv_modify_forget)
	private ImageView iv_forget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_passwd);
		tv_title.setText("修改密码");
		// 为输入框添加监听事件
		et_new_passwd2.addTextChangedListener(watcher);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_modify_forget:
			Intent intent = new Intent(mContext, FindPasswdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Created when the activity is constructed, so it already exists when onCreate attaches it to
	 * et_new_passwd2.
	 */
	TextWatcher watcher = new PasswordWatcher(this);
}
