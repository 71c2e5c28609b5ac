/*
 * Lists carpool users near the current position in a pull-to-refresh XListView, ten per page. The
 * latitude and longitude are read from the application once in onCreate. The first load and every
 * refresh or load-more go through requestNearbyFriends, which posts to nearLineFriends and hands
 * the reply to NearbyFriendResponseHandler. onRefresh restarts at page 1 and clears lineList,
 * while onLoadMore asks for the next page. Row taps go to NearbyFriendItemClickListener.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.NearCarpoolLineItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class NearbyFriendActivity extends BaseActivity implements XListView.IXListViewListener{
	
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id = R.id.lv_carpool_friend)
	XListView lv_friend;
	
	NearbyFriendAdapter adapter;
	ArrayList<NearCarpoolLineItem> lineList = new ArrayList<NearCarpoolLineItem>();
	
	/**
	 * Pages are counted from 1; after two load-more calls this is 3.
	 */
	private int page_now = 1;
	private String latitude;
	private String longitude;

	
	class FriendViewHolder {
		
		private TextView friendName;//拼友的用户名
		private TextView distanceView;//拼友与我的距离
		private TextView wayView;//拼友的路线
		private ImageView headImage;//拼友的头像
	}

	class NearbyFriendAdapter extends BaseAdapter {

		private ArrayList<NearCarpoolLineItem> items;

		public void setItems(ArrayList<NearCarpoolLineItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FriendViewHolder holder;
			if (convertView == null) {
				holder = new FriendViewHolder();
				convertView = inflater.inflate(
						R.layout.lv_item_near_friend, null);
				
				holder.friendName = (TextView) convertView
						.findViewById(R.id.tv_friend_name);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.tv_friend_distance);
				holder.wayView = (TextView) convertView
						.findViewById(R.id.tv_friend_way);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_head);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			NearCarpoolLineItem item = items.get(position);
			holder.friendName.setText(item.nickname);
			holder.distanceView.setText(item.distance + "米");
			// Each row drawn writes its distance into a shared application field, so it holds the
			// value of the last row drawn; a distance that is not an integer string makes parseInt
			// throw.
			mApplication.distance = Integer.parseInt(item.distance);
			
			// A friend with no start point gets a blank route line; otherwise the route shows as
			// "start>>end".
			if (item.start_point == null || item.start_point.equals("")) {
				holder.wayView.setText("");
			} else {
				holder.wayView.setText(item.start_point + ">>"
						+ item.end_point);
			}

			// A null, empty or single-space picture path falls back to the default head image.
			if (item.path == null || item.path.equals("") || item.path.equals(" ")) {
				holder.headImage.setImageResource(R.drawable.ic_chat_head);
			} else {
				mApplication.displayPicture(holder.headImage, item.path);
			}

			return convertView;
		}

	}
	
	// 通过此方法来获取附近的拼车朋友
	private void requestNearbyFriends(String startLatitude, String startLongitude, String stryinr, String num) {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("start_longitude", startLongitude);		
		params.put("start_latitude", startLatitude);
		// "pageSize" carries the page size, "10" in every call here, and "pageCount" carries the
		// page number.
		params.put("pageSize", stryinr);
		params.put("pageCount", num);
		

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post("http://api.carpool.example/Carpool/appCarpool/nearLineFriends.do", params,
				new NearbyFriendResponseHandler(this));
		// The post runs asynchronously, so the refresh and load-more indicators stop as soon as
		// the request is sent, not when the reply arrives.
		finishLoading();
	}
	
	private void finishLoading() {
		lv_friend.stopRefresh();
		lv_friend.stopLoadMore();
		// The header shows the device time of the last request as HH:mm:ss.
		lv_friend.setRefreshTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
	}


	@Override
	public void onRefresh() {
		page_now = 1;
		// The list is emptied before page 1 is requested, so fresh results are not added after
		// stale rows.
		lineList.clear();
		requestNearbyFriends(latitude, longitude, "10", String.valueOf(page_now));
	}

	@Override
	public void onLoadMore() {
		page_now = page_now + 1;
		requestNearbyFriends(latitude, longitude, "10", String.valueOf(page_now));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_nearby_friend);

		tv_title.setText("附近的拼友");
		
		latitude = mApplication.getLatitude();
		longitude = mApplication.getLongitude();
		
		requestNearbyFriends(latitude, longitude, "10", String.valueOf(page_now));
		adapter = new NearbyFriendAdapter();
		lv_friend.setAdapter(adapter);
		lv_friend.setPullLoadEnable(true);
		lv_friend.setXListViewListener(this);
		
		lv_friend.setOnItemClickListener(new NearbyFriendItemClickListener(this));
	}
	
	/**
	 * Only the back button is bound to this handler, so any click closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}

		
}
