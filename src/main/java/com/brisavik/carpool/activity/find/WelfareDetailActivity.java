/*
 * Shows one merchant welfare offer. onCreate reads the welfare id from the intent, keeps it in id
 * and posts it to userWelfaresMsg.do, whose reply goes to WelfareInfoResponseHandler.
 * showWelfareInfo fills the labels from a loaded WelfareInfoItem. The share icon posts the same id
 * with the user id to welfareShare.do, answered by WelfareDetailJsonResponseHandler.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.WelfareInfoItem;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @ClassName:WelfareDetailActivity
 * @Description: 商家福利的详情
 */
public class WelfareDetailActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;
	@ViewInject(click = "onClick", id = R.id.welfare_btn_buynow)
	private Button buyNow;
	@ViewInject(id = R.id.welfare_tv_info)
	private TextView info;
	@ViewInject(id = R.id.welfare_tv_address)
	private TextView address;
	@ViewInject(id = R.id.welfare_tv_person)
	private TextView people;
	@ViewInject(id = R.id.welfare_tv_phone)
	private TextView phone;
	@ViewInject(id = R.id.welfare_tv_mobliephone)
	private TextView mobliePhone;
	@ViewInject(id = R.id.welfare_tv_brief)
	private TextView brief;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_welfare_name)
	private TextView tv_welfare_name;

	/**
	 * Set once in onCreate and reused by shareWelfare, so the share goes to the offer being
	 * displayed.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_detail);
		tv_title.setText("");
		iv_share.setImageResource(R.drawable.ic_share);
		// setPadding takes pixels, so the 10 is not scaled by screen density.
		iv_share.setPadding(0, 0, 10, 0);
		id = getIntent().getStringExtra("");
		loadWelfareDetail(id);

	}

	/**
	 * 
	 * @Title: shareWelfare
	 * @Description: 分享优惠
	 */
	public void shareWelfare() {
		// Only the share request shows mDialog; the initial detail load runs without it.
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("welfare_id", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app.example/Carpool/appPersonalFind/welfareShare.do", params,
				new WelfareDetailJsonResponseHandler(this));
	}

	/**
	 * 
	 * @Title: showWelfareInfo
	 * @Description: 显示福利的信息
	 */
	public void showWelfareInfo(WelfareInfoItem item) {
		// Each label is set straight from the item, and TextView shows a null value as empty text.
		info.setText(item.discount_msg);
		address.setText(item.businesses_info_address);
		people.setText(item.contacts_name);
		phone.setText(item.plane_num);
		mobliePhone.setText(item.phone_num);
		tv_welfare_name.setText(item.welfare_name);
	}

	public void loadWelfareDetail(String welfareId) {
		RequestParams params = new RequestParams();
		params.put("welfare_id", welfareId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app.example/Carpool/appPersonalFind/userWelfaresMsg.do", params,
				new WelfareInfoResponseHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			WelfareDetailActivity.this.finish();
			break;
		case R.id.iv_more:
			shareWelfare();
			break;
		}
	}

}
