/*
 * Collects a verification message and sends it as a friend request for the user whose id arrives
 * in the "friend_id" extra. Tapping the finish button checks that the text is non-empty, then
 * sendVerify posts it, and AddVerifyCallback handles the response.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class AddVerifyActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_send;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.et_verify_info)
	private EditText et_verify;

	private String friend_id;

	/**
	 * Shows the loading dialog, then posts the current user id, type "01", the target as
	 * association_id, friend_type "00" and the message as content.
	 */
	private void sendVerify(String verify) {
		dialog.showLoading();

		AjaxParams params = new AjaxParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("type", "01");
		params.put("association_id", friend_id);
		params.put("friend_type", "00");
		params.put("content", verify);

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.rideshare.example/Carpool/appFriend/addFriend.do", params, new AddVerifyCallback(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_finish:
			String verifyStr = et_verify.getText().toString();
			if (!BaseHelper.isNull(verifyStr)) {
				sendVerify(verifyStr);
			} else {
				toastShortMsg("输入不能为空，请重新输入");
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_verify);

		tv_title.setText("好友验证");

		Intent intent = getIntent();
		// Null if the caller omitted the extra; the value is sent unchanged as association_id.
		friend_id = intent.getStringExtra("friend_id");
	}
}
