/*
 * Edits the user's nickname. The screen opens prefilled from the "nickname" intent extra and
 * rejects a blank entry. Otherwise it posts the trimmed text with the user id to the
 * updateNickName endpoint, whose reply goes to UpdateNameResponseHandler. The current user's
 * UserInfo is loaded from UserInfoDao when the screen is created.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateMyNameActivity extends BaseActivity{
	@ViewInject(click = "onClick",id=R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick",id=R.id.bt_finish)
	private Button bt_finish;
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id=R.id.et_nickname)
	EditText et_nickname;
	
	UserInfo userInfo;
	UserInfoDao dao;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_update_my_name);		
		tv_title.setText("修改昵称");
		et_nickname.setText(getIntent().getStringExtra("nickname"));
		
		dao=new UserInfoDao(mContext);
		userInfo=dao.getUserInfo(mApplication.getUserId_2());
	}

	 
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_finish:
			// Trimming first means an entry of only spaces counts as empty and shows the toast
			// instead of sending a request.
			if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
				BaseHelper.shortToast(this, "昵称不能为空");
			} else {
				updateNickname();
			}
			break;
		
		// This is reached only from the back view, the other view bound to onClick, and it leaves
		// without saving.
		default:
			finish();
			break;
		}
	}
	

	private void updateNickname(){
		dialog.showLoading();
		
		RequestParams params = new RequestParams();
		params.put("user_id",mApplication.getUserId_2());
		// The same trim is applied to the value sent, so "  Ann " is sent as "Ann".
		params.put("nickname", CheckUtil.checkValue(et_nickname.getText().toString().trim()));
		new AsyncHttpClient().post("http://api.app.example/Carpool/appMe/updateNickName.do",
				params, new UpdateNameResponseHandler(this));
	}

}
