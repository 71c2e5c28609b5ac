/*
 * Lets the user edit their signature. The screen opens prefilled from the "idiograph" intent
 * extra. The finish button shows the loading dialog and posts the user id and the edited text to
 * the updateSignature endpoint, and UpdateIdiographResponseHandler receives the reply.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateMyIdiographActivity extends BaseActivity{
	/**
	 * The click attribute binds these views to the method named onClick, so that method's name
	 * must stay as it is.
	 */
	@ViewInject(click = "onClick",id=R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick",id=R.id.bt_finish)
	private Button bt_finish;
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id=R.id.et_idiograph)
	EditText et_idiograph;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_update_my_idiograph);		
		tv_title.setText("个性签名");
		et_idiograph.setText(getIntent().getStringExtra("idiograph"));
	}

	 
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_finish:
			updateSignature();
			break;
		
		// Only the back image and the finish button are bound to onClick, so this branch is the
		// back view and closes the screen without sending anything.
		default:
			finish();
			break;
		}
	}
	

	private void updateSignature(){
		dialog.showLoading();
		
		RequestParams params = new RequestParams();
		params.put("user_id",mApplication.getUserId_2());
		params.put("idiograph", CheckUtil.checkValue(et_idiograph.getText().toString()));
		new AsyncHttpClient().post("http://api.app.example/Carpool/appMe/updateSignature.do",
				params, new UpdateIdiographResponseHandler(this));
	}

}
