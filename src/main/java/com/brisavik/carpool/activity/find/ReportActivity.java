/*
 * Lets the user report another user's item: onCreate reads the reported user, the related id and
 * the report category from the intent, and each of six option rows flips a 0/1 flag and swaps its
 * left icon. The submit button turns the set flags into a comma-separated code list and posts it,
 * with the free-text remark, through AsyncHttpClient. The flags are shared between onClick and
 * getSelectedChoices. The character buffer only ever grows inside getSelectedChoices, so the
 * submit handler clears it before each call.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 举报功能页面
 */
public class ReportActivity extends BaseActivity {
	private String user_id, id, num; // 用户ID、相册ID、举报分类
	/**
	 * Free-text remark, read only on submit and sent as report_remark.
	 */
	@ViewInject(id = R.id.explain) private EditText explain; 
	@ViewInject(id = R.id.title_back, click = "onClick") private ImageView title_back; // 返回按钮
	@ViewInject(id = R.id.choice1, click = "onClick") private TextView choice1;
	@ViewInject(id = R.id.choice2, click = "onClick") private TextView choice2;
	@ViewInject(id = R.id.choice3, click = "onClick") private TextView choice3;
	@ViewInject(id = R.id.choice4, click = "onClick") private TextView choice4;
	@ViewInject(id = R.id.choice5, click = "onClick") private TextView choice5;
	@ViewInject(id = R.id.choice6, click = "onClick") private TextView choice6;
	@ViewInject(id = R.id.tv_check, click = "onClick") private TextView tv_check;

	// 各个选项的状态，一开始都没有选择是0，选择了就是1
	int number1 = 0;
	int number2 = 0;
	int number3 = 0;
	int number4 = 0;
	int number5 = 0;
	int number6 = 0;
	/**
	 * Working buffer that getSelectedChoices appends codes to; it keeps its content between calls.
	 */
	private String character = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// getStringExtra returns null for a missing extra, so these fields can be null and are
		// then passed straight into the request.
		user_id = getIntent().getStringExtra("user_id");
		System.out.print(user_id + "<<<<<举报用户ID");
		id = getIntent().getStringExtra("id");
		System.out.print(id + "<<<<相册ID");
		num = getIntent().getStringExtra("num");// 举报分类
	}

	// 选择举报的类型
	private String getSelectedChoices() {
		if (number1 == 1) {
			character += "01,";
		}
		if (number2 == 1) {
			character += "02,";
		}
		if (number3 == 1) {
			character += "03,";
		}
		if (number4 == 1) {
			character += "04,";
		}
		if (number5 == 1) {
			character += "05,";
		}
		if (number6 == 1) {
			character += "06,";
		}
		// 截取后面的 ,
		if(character.equals("")){
			return "";
		}else{
			return character.substring(0, character.length() - 1);
		}
	}

	/**
	 * The reporter id comes from the application, while the activity's user_id field holds the
	 * reported user.
	 */
	private void submitReport(String reportType, String reportRemark) {
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2()); // 举报用户id
		params.put("report_user_id", user_id); // 被举报用户id
		params.put("report_kind", num); //举报项目分类
		params.put("report_relation_id", id); // 相册id
		params.put("report_type", reportType);// 举报信息
		params.put("report_remark", reportRemark);// 备注
		AsyncHttpClient client = new AsyncHttpClient();
		// The post is asynchronous; the reply goes to ReportResponseHandler, which is given this
		// activity.
		client.post("http://api.carpool.example/Carpool/appUtil/report.do"
				, params, new ReportResponseHandler(ReportActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_check:
			String reportRemark = explain.getText().toString();
			// Clears the buffer so that codes from an earlier submit are not sent again.
			character = "";
			submitReport(getSelectedChoices(), reportRemark);
			break;
		// 选项1
		case R.id.choice1:
			// Each option toggles: ic_read_01 plus flag 1 marks it selected, and ic_read_02 plus
			// flag 0 clears it. The other five cases repeat this pattern.
			if (number1 == 0) {
				choice1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number1 = 1;
			} else {
				choice1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
				number1 = 0;
			}
			break;
		// 选项2
		case R.id.choice2:
			if (number2 == 0) {
				choice2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number2 = 1;
			} else {
				choice2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
				number2 = 0;
			}
			break;
		// 选项3
		case R.id.choice3:
			if (number3 == 0) {
				choice3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number3 = 1;
			} else {
				choice3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
				number3 = 0;
			}
			break;
		// 选项4
		case R.id.choice4:
			if (number4 == 0) {
				choice4.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number4 = 1;
			} else {
				choice4.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
				number4 = 0;
			}
			break;
		// 选项5
		case R.id.choice5:

			if (number5 == 0) {
				choice5.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number5 = 1;
			} else {
				choice5.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);
				number5 = 0;
			}
			break;
		// 选项6
		case R.id.choice6:
			if (number6 == 0) {
				choice6.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_01, 0, 0, 0);
				number6 = 1;
			} else {
				choice6.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_read_02, 0, 0, 0);

				number6 = 0;

			}
			break;
		}

	}

}
