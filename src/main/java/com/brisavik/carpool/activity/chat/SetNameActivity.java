/*
 * Lets the user change the remark name kept for one friend. onCreate reads name and friend_id from
 * the Intent and prefills the field with name. Submit trims the input and rejects an empty result
 * with a toast. Otherwise it posts user_id, relation_user_id and remark_name with AsyncHttpClient,
 * and SetNameResponseHandler receives the new name.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改备注名
 */
public class SetNameActivity extends BaseActivity{
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_finish;
	
	@ViewInject(id = R.id.et_new_name)
	private EditText et_new_name;
	
	@ViewInject(click = "onClick", id = R.id.bt_submit)
	private Button bt_submit;	

	private String name;
	private String friend_id;

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_submit:
			// Trimming means input made only of spaces becomes empty and is rejected below.
			String newName = et_new_name.getText().toString().trim();
			if(newName == null || TextUtils.isEmpty(newName)){
				BaseHelper.shortToast(mContext, "备注名不能为空");
				return;
			}
			updateRemarkName(newName);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The trimmed name is handed to the response handler, so it gets exactly the text that was
	 * sent.
	 */
	private void updateRemarkName(final String newName){
		dialog.showLoading();
	
		RequestParams param = new RequestParams();
		param.put("user_id", mApplication.getUserId_2());
		param.put("relation_user_id", friend_id);
		param.put("remark_name", newName);
		AsyncHttpClient client = new AsyncHttpClient();	
		client.post("http://api.service.example/Carpool/appFriend/updateRemarkName.do", param, new SetNameResponseHandler(this, newName));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_name);
		
		tv_title.setText("");
		iv_finish.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		// friend_id is kept for updateRemarkName, where it is sent as relation_user_id.
		friend_id = intent.getStringExtra("friend_id");
		et_new_name.setText(name);
		// Places the cursor after the prefilled text; a missing "name" extra makes name.length()
		// throw NullPointerException.
		et_new_name.setSelection(name.length());
	}
}
