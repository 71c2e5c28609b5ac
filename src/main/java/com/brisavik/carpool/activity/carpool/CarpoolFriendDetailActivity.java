/*
 * Shows a nearby carpool user, passed as a NearCarpoolLineItem in the "item" extra, and that
 * user's lines. onCreate keeps the item's type, posts a request for the user's lines with
 * CarpoolFriendDetailHandler handling the reply, and sets up LineAdapter, which draws whatever
 * list setItems supplies. Tapping the avatar opens a profile screen chosen from the user id and
 * the type.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.CarFriendDetailActivity;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.domain.LineItem;
import com.brisavik.carpool.domain.LineJsonItem;
import com.brisavik.carpool.domain.NearCarpoolLineItem;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class CarpoolFriendDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.lv_carpool_message)
	private ListView lv_line;
	@ViewInject(click = "onClick", id = R.id.iv_owner_head)
	ImageView iv_owner_head;
	@ViewInject(id = R.id.tv_owner_name)
	TextView tv_owner_name;
	@ViewInject(id = R.id.tv_distance)
	TextView tv_distance;
	@ViewInject(id = R.id.tv_carpool_message)
	TextView tv_carpool_message;
	LineAdapter adapter;
	LineJsonItem item;
	NearCarpoolLineItem nearCarpoolLine;
	String type;
	/**
	 * The first page is 1; onCreate converts it to text for loadNearCarpoolDetail.
	 */
	private int page_now = 1;
	ArrayList<LineItem> lineList = new ArrayList<LineItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_carpool_friend);
		tv_title.setText("拼友详情");
		nearCarpoolLine = (NearCarpoolLineItem) getIntent()
				.getSerializableExtra("item");
		type = nearCarpoolLine.type;
		loadNearCarpoolDetail(String.valueOf(page_now), "10",
				nearCarpoolLine.user_id);
		adapter = new LineAdapter();
		lv_line.setAdapter(adapter);
		// Row taps go to CarpoolLineItemClickListener, which receives this activity.
		lv_line.setOnItemClickListener(new CarpoolLineItemClickListener(this));
		
	}

	/**
	 * Requests the lines of the given user; only the user id is sent.
	 */
	private void loadNearCarpoolDetail(String page, String pageSize,
			String user_id) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appNearby/nearCarpoolDetail.do", params,
				new CarpoolFriendDetailHandler(
						CarpoolFriendDetailActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_owner_head:
			Intent intent = new Intent();
			if(nearCarpoolLine.user_id.equals(mApplication.getUserId_2())){
				intent.setClass(mContext, ContactDetailActivity.class);
				intent.putExtra("id", nearCarpoolLine.user_id);
			}
			// The logged-in user's own id always opens the contact screen, and type "02" does too.
			// Every other type opens the car-friend screen with the verification flag and the
			// type.
			if (nearCarpoolLine.user_id.equals(mApplication.getUserId_2())) {
				intent.setClass(mContext, ContactDetailActivity.class);
				intent.putExtra("id", nearCarpoolLine.user_id);
			} else if (type.equals("02")) {
				intent.setClass(mContext, ContactDetailActivity.class);
				intent.putExtra("id", nearCarpoolLine.user_id);
			} else {
				intent.setClass(mContext, CarFriendDetailActivity.class);
				intent.putExtra("id", nearCarpoolLine.user_id);
				intent.putExtra("verifyFlag",
						nearCarpoolLine.isVerification);
				intent.putExtra("type", type);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class LineAdapter extends BaseAdapter {
		private ArrayList<LineItem> lineItems;

		public void setItems(ArrayList<LineItem> items) {
			this.lineItems = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero rows until setItems supplies a list.
			return lineItems != null ? lineItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the LineItem at the position. It relies on setItems having supplied a list;
			// otherwise getCount is 0 and no rows are requested.
			return lineItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LineViewHolder holder;
			// Child views are inflated and cached on first use, and recycled rows reuse the holder
			// stored as the tag.
			if (convertView == null) {
				holder = new LineViewHolder();
				convertView = inflater.inflate(R.layout.lv_item_way, null);
				holder.tvStartLine = (TextView) convertView
						.findViewById(R.id.tv_start_line);
				holder.tvFinishLine = (TextView) convertView
						.findViewById(R.id.tv_finish_line);
				holder.tvPassPlace = (TextView) convertView
						.findViewById(R.id.tv_pass_place);
				holder.tvStartTime = (TextView) convertView
						.findViewById(R.id.tv_start_time);
				holder.ivCarpoolType = (ImageView) convertView
						.findViewById(R.id.iv_carpool_type);
				convertView.setTag(holder);
			} else {
				holder = (LineViewHolder) convertView.getTag();
			}
			// Newlines inside the start and end points are removed so each stays on one line, so
			// "North\nGate" shows as "NorthGate".
			holder.tvStartLine.setText(lineItems.get(position).start_point
					.replace("\n", ""));
			holder.tvFinishLine.setText(lineItems.get(position).end_point
					.replace("\n", ""));
			holder.tvStartTime.setText(lineItems.get(position).departure_time
					+ "出发");
			// Line type "00" shows the person-car icon; every other value shows the car-person
			// icon.
			holder.ivCarpoolType
					.setImageResource(lineItems.get(position).line_type
							.equals("00") ? R.drawable.ic_person_car
							: R.drawable.ic_car_person);
			return convertView;
		}
	}

	/**
	 * Views of one line row, kept as the row's tag.
	 */
	class LineViewHolder {
		TextView tvStartLine;
		TextView tvFinishLine;
		TextView tvPassPlace;
		TextView tvStartTime;
		ImageView ivCarpoolType;
	}
}
