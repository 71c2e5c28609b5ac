/*
 * Lets the user write a personal status and save it to the server, either as a new status or as an
 * edit of an existing one. onCreate reads the launching extras and sets flag. Key "2" with real
 * text means edit mode (flag 1). The placeholder text, or any other key, leaves flag at 0. The
 * save icon's onClick then picks addStatus or updateStatus from flag. Each request shows the
 * progress dialog and hands the response to its own callback, built with this activity.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class EditStateActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.et_state)
	private EditText et_state;

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;

	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_save;

	private String key;
	private String state;
	private String state_id;
	private String type;

	/**
	 * 0： 表示状态内容为空 1：表示状态内容不为空
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_state);

		tv_title.setText("编辑状态");
		iv_save.setImageResource(R.drawable.ic_save);
		iv_save.setPadding(0, 0, 10, 0);

		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		type = intent.getStringExtra("type");

		if (key.equals("2")) {
			state = intent.getStringExtra("state");
			state_id = intent.getStringExtra("id");

			if (state.equals("暂无状态")) {
				et_state.setText(null);
				flag = 0;
			} else {
				flag = 1;
				et_state.setText(state);
				// Puts the cursor after the last character, e.g. at 5 for a 5-character status.
				et_state.setSelection(state.length());
			}
		}
	}

	/**
	 * 添加状态到服务器
	 * 
	 * @param content
	 */
	private void addStatus(String content) {
		dialog.showProgress();
		AjaxParams params = new AjaxParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("status_content", content);

		FinalHttp fhtp = new FinalHttp();
		fhtp.post("http://api.carpool.example/Carpool/appVideo/addStatus.do", params, new EditStateAddCallback(this));
	}

	private void updateStatus(String id, String content) {
		dialog.showProgress();
		AjaxParams params = new AjaxParams();
		params.put("status_id", id);
		params.put("status_content", content);

		FinalHttp fhtp = new FinalHttp();
		// Sends only the status id and the new text; unlike addStatus, no user id goes with it.
		fhtp.post("http://api.carpool.example/Carpool/appVideo/updateMarkStatus.do", params, new EditStateUpdateCallback(
				this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			String content = et_state.getText().toString();
			if (flag == 0) {
				if (!BaseHelper.isNull(content)) {
					addStatus(content);
				} else {
					BaseHelper.shortToast(mContext, "状态不能为空");
				}
			} else if (flag == 1) {
				if (!BaseHelper.isNull(content)) {
					// Type "02" marks a system status, which is refused with a toast before any
					// request is sent.
					if (type.equals("02")) {
						BaseHelper.shortToast(mContext, "系统状态不能修改");
					} else {
						updateStatus(state_id, content);
					}
				} else {
					BaseHelper.shortToast(mContext, "状态不能为空");
				}
			}
			break;
		default:
			break;
		}
	}
}
