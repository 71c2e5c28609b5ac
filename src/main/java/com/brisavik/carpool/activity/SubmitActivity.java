/*
 * Confirmation screen shown after a submission. Its message is chosen by the "type" extra. The
 * finish button opens the main screen and closes this one, while the back icon only closes it.
 */
package com.brisavik.carpool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class SubmitActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title) private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)private ImageView bt_back;
	@ViewInject(click = "onClick", id = R.id.bt_finish)private Button bt_ok;
	@ViewInject(id = R.id.tv_info)private TextView tv_info;

	public void onClick(View view){
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_finish:
			// The main screen is started before finish, so this confirmation is replaced rather
			// than simply dropped.
			startActivity(new Intent(mContext,MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_submit);
			tv_title.setText("提交成功");
			// Calling equals on the constant means a missing "type" extra falls through to the
			// car-owner message instead of failing.
			if("passenger".equals(getIntent().getStringExtra("type"))){
				tv_info.setText(R.string.passenger_info_str);
			}else{
				tv_info.setText(R.string.car_own_info_str);
			}
		}
}
