/*
 * Shows the details of one event and can send a join request for it. onCreate reads the "id" and
 * "status" extras and calls loadActivityDetail, which posts activity_id to the server. The reply
 * goes to EventInfoResponseHandler, which receives this activity. joinActivity posts the current
 * user's id, the event id, a status and an amount, and hands the reply to
 * EventChangeResponseHandler.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class EventChangeActivity extends BaseActivity {

	@ViewInject(id = R.id.join_btn)
	Button join_btn;

	@ViewInject(id = R.id.update_btn)
	Button update;

	@ViewInject(id = R.id.et_note)
	TextView et_note;

	@ViewInject(id = R.id.finish_time)
	TextView finish_time;

	@ViewInject(id = R.id.person_price)
	TextView person_price;

	@ViewInject(id = R.id.event_end)
	TextView event_end;

	@ViewInject(id = R.id.event_start)
	TextView event_start;

	@ViewInject(id = R.id.event_topic)
	TextView event_topic;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;

	@ViewInject(id = R.id.iv_head)
	ImageView iv_head;

	@ViewInject(id = R.id.tv_start_time)
	TextView tv_start_time;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.mianfei_pay)
	RadioButton mianfei;

	@ViewInject(id = R.id.aa_pay)
	RadioButton aa_pay;

	@ViewInject(id = R.id.man_pay)
	RadioButton man_pay;

	@ViewInject(id = R.id.disonlin_pay)
	RadioButton disonlin_pay;

	@ViewInject(id = R.id.onlin_pay)
	RadioButton onlin_pay;

	@ViewInject(id = R.id.consume_rg)
	private RadioGroup consme;

	@ViewInject(id = R.id.paytype_rg)
	private RadioGroup pay_type;

	/**
	 * Both values are copied from intent extras in onCreate and stay null if the extras are
	 * missing.
	 */
	String id;
	String status;
	private String sex;

	/**
	 * Shows the loading dialog before the asynchronous post; the handler gets this activity to
	 * fill in the detail views.
	 */
	public void loadActivityDetail(String id) {

		dialog.showLoading();

		RequestParams params = new RequestParams();

		params.put("activity_id", id);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.rideshare.example/Carpool/appPersonalFind/userActivitiesMsg.do", params,
				new EventInfoResponseHandler(this));

	}

	/**
	 * The user id comes from mApplication rather than a parameter, and the expense value is sent
	 * under the much_money key. This method shows mDialog, while loadActivityDetail shows dialog.
	 */
	public void joinActivity(String id, String status, String expense) {
		mDialog.show();

		RequestParams params = new RequestParams();

		params.put("user_id", mApplication.getUserId_2());

		params.put("activity_id", id);

		params.put("status", status);

		params.put("much_money", expense);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.rideshare.example/Carpool/appPersonalFind/addActivity.do", params,
				new EventChangeResponseHandler(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_change);

		tv_title.setText("活动详情");

		iv_share.setImageResource(R.drawable.ic_share);

		iv_share.setPadding(0, 0, 10, 0);

		id = getIntent().getStringExtra("id");

		status = getIntent().getStringExtra("status");

		// The sex value is only used in the log line below.
		sex = mApplication.getSex();

		Log.e("活动ID>>>>>>>>", id + "" + "状态" + status + sex);

		iv_share.setVisibility(View.GONE);

		// The id is passed as read, so a missing extra sends a null activity_id.
		loadActivityDetail(id);

	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			finish();

			break;

		default:
			break;
		}
	}

}
