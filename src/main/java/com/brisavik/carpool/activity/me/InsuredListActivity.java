/*
 * Lists the current user's insured persons from the server, marking the default entry and showing
 * only the last four ID-card digits. The list loads in onCreate, and loads again when
 * AddInsuredActivity returns RESULT_OK for request code 0. The add button passes along the ID
 * cards already listed. updateInsured and deleteInsured each show the loading dialog and post a
 * request, and their responses go to the matching handler classes. Item clicks and long clicks go
 * to separate listener classes that receive this activity.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.InsureJsonItem;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class InsuredListActivity extends BaseActivity {
	
	/** 返回按钮 **/
	@ViewInject(id=R.id.iv_back,click="onClick")
	private ImageView iv_back;
	
	/** 标题 **/
	@ViewInject(id=R.id.tv_title_text)
	private TextView tv_title_text;
	
	/** 添加被保险人按钮 **/
	@ViewInject(id=R.id.tv_send_infor,click="onClick")
	private TextView tv_send_infor;
	
	/** 保险人列表 **/
	@ViewInject(id=R.id.lv_insured_content)
	ListView lv_insured_content;
	
	/** 被保险人适配器 **/
	InsuredListAdapter mInsuredAdapter;
	
	/** 被保险人列表*/
	ArrayList<InsureJsonItem.InsureItem> mInsureItems = new ArrayList<InsureJsonItem.InsureItem>(3);
	
	/** 删除保险人的位置 **/
	int deletePosistion;
	
	private void loadInsuredList() {
		// Every request starts by showing the loading dialog.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		new AsyncHttpClient().post("http://api.rideshare.example/Carpool/appMyPersonal/safeList.do", params, new InsuredListResponseHandler(this));
	}
	
	final void updateInsured(String safe_id) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		params.put("safe_id", safe_id);
		// The handler also gets safe_id, so it knows which entry the reply is about.
		new AsyncHttpClient().post("http://api.rideshare.example/Carpool/appMyPersonal/updateSafe.do", params, new InsuredDefaultResponseHandler(this, safe_id));
	}
	
	final void deleteInsured(String safeId, String defaultStatus) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		params.put("safe_id", safeId);
		// The entry's default_status is sent with the delete request.
		params.put("default_status", defaultStatus);
		new AsyncHttpClient().post("http://api.rideshare.example/Carpool/appMyPersonal/safeDelete.do", params, new InsuredDeleteResponseHandler(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add screen, which uses request code 0, reloads the
		// list.
		if (RESULT_OK == resultCode && 0 == requestCode) {
			loadInsuredList();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			//返回
			finish();
			break;
		case R.id.tv_send_infor:
			//添加
			Intent intent = new Intent(mContext, AddInsuredActivity.class);
			StringBuffer ids = new StringBuffer();
			// Each id_card is followed by a comma, so cards "A" and "B" give "A,B," and an empty
			// list gives "".
			for (InsureJsonItem.InsureItem item : mInsureItems) ids.append(item.id_card).append(",");
			intent.putExtra("ids", ids.toString());
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insured_list);
		// The injected fields are used straight after setContentView, so their binding must be
		// done by then.
		tv_title_text.setText("被保险人名单");
		tv_send_infor.setText("添加");
		mInsuredAdapter = new InsuredListAdapter();
		lv_insured_content.setAdapter(mInsuredAdapter);
		lv_insured_content.setOnItemClickListener(new InsuredItemClickListener(this));
		lv_insured_content.setOnItemLongClickListener(new InsuredItemLongClickListener(this));
		
		loadInsuredList();
	}
	
	private class InsuredViewHolder {
		TextView defaultView, nameView, idCardView;
	}

	class InsuredListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInsureItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mInsureItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InsuredViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, which avoids repeated
			// findViewById calls.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.insured_item, null);
				holder = new InsuredViewHolder();
				holder.defaultView = (TextView)convertView.findViewById(R.id.tv_defauld);
				holder.idCardView = (TextView)convertView.findViewById(R.id.tv_id_card);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_insered_name);
				convertView.setTag(holder);
			} else {
				holder = (InsuredViewHolder)convertView.getTag();
			}
			
			InsureJsonItem.InsureItem item = mInsureItems.get(position);
			holder.nameView.setText(item.user_name);
			// id_card needs at least four characters, or substring throws; a card ending in 1234
			// shows "身份证号***1234".
			holder.idCardView.setText(new StringBuffer().append("身份证号***").append(item.id_card.substring(item.id_card.length()-4)));
			// Only "01" shows the default mark; it is made INVISIBLE otherwise, so recycled rows
			// keep their layout.
			if ("01".equals(item.default_status)) {
				holder.defaultView.setVisibility(View.VISIBLE);
			} else {
				holder.defaultView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}
}
