/*
 * Shows the ranking by hat count in a paged XListView, with a header for the current user's own
 * rank, name and count. loadHatRanking posts page_now, a page size of 10 and the user id to the
 * server, and LeiFengRankingResponseHandler receives the reply. Pull-to-refresh is handled through
 * this activity's XListView listener, which schedules LeiFengRefreshTask on a Handler after one
 * second. finishRefresh then stops both indicators and stamps the refresh time. HatRankingAdapter
 * draws rows from mHatRankingItems and numbers them by their position.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.LeiFengActivity;
import com.brisavik.carpool.domain.HatRankingJsonItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 雷锋帽排行榜
 */
public class MyLeiFengCapActivity extends BaseActivity implements XListView.IXListViewListener{

	@ViewInject(id = R.id.xlist_photo)
	XListView xlist_photo;
	HatRankingAdapter mCapListAdapter;// 雷锋帽排行榜数据

	// 标题栏
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(click = "onClick", id = R.id.bt_help)
	private ImageView bt_help;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	HatRankingJsonItem item;

	// 雷锋帽排行榜
	@ViewInject(click = "onClick",id = R.id.iv_cap_user_image)
	private ImageView iv_cap_user_image;
	@ViewInject(id = R.id.tv_count)
	private TextView tv_count;// 排名
	@ViewInject(id = R.id.tv_cap_user_name)
	private TextView tv_cap_user_name;
	@ViewInject(id = R.id.tv_cap_count)
	private TextView tv_cap_count;// 雷锋帽数量

	/**
	 * Backing list for HatRankingAdapter; the adapter also treats a null list as empty.
	 */
	ArrayList<HatRankingJsonItem.HatRankingItem> mHatRankingItems = new ArrayList<HatRankingJsonItem.HatRankingItem>();

	/**
	 * Page number sent as pageCount; it starts at 1, onLoadMore increases it and resetPage returns
	 * it to 1.
	 */
	int page_now = 1;

	final void resetPage() {
		page_now = 1;
	}

	/**
	 * Shows the loading dialog, then sends the asynchronous request; the reply goes to
	 * LeiFengRankingResponseHandler.
	 */
	private void loadHatRanking() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", mApplication.getCurrentUserId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appMe/hatRanking.do", params,
				new LeiFengRankingResponseHandler(this));
	}

	// 刷新部分
	final void finishRefresh() {
		// Both indicators are stopped, so this can end a refresh or a load more.
		xlist_photo.stopRefresh();
		xlist_photo.stopLoadMore();
		// The refresh label shows the local time in hours and minutes, for example "14:05".
		String date = new SimpleDateFormat("HH:mm").format(new Date());
		xlist_photo.setRefreshTime(date);
	}

	// 刷新
	private Handler mHandler = new Handler();

	@Override
	public void onRefresh() {
		// The refresh work runs one second later on this Handler, which was created with the
		// activity on the main thread.
		mHandler.postDelayed(new LeiFengRefreshTask(this), 1000);
	}

	public void showCapUser(HatRankingJsonItem item) {
		mApplication.displayPicture(iv_cap_user_image, item.path);
		// The rank text is pm as received; the "0" check passes the same value through.
		String mFanalyPm = item.pm.equals("0") ? "0" : item.pm;
		tv_count.setText(mFanalyPm);
		tv_cap_user_name.setText(item.nickname);
		tv_cap_count.setText(item.com);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// The page is increased before the request, so the first load more asks for page 2.
		page_now++;
		loadHatRanking();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_help:
			Intent intent = new Intent();
			intent.setClass(MyLeiFengCapActivity.this,LeiFengActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leifeng);
		tv_title.setText("雷锋帽");
		mCapListAdapter = new HatRankingAdapter();

		xlist_photo.setAdapter(mCapListAdapter);
		// Load more is switched off at start, so only pull-to-refresh is active until it is
		// enabled again.
		xlist_photo.setPullLoadEnable(false);// 禁用加载更多
		xlist_photo.setXListViewListener(this);// 刷新与加载更多
		// Row taps are handled by LeiFengItemClickListener, which receives this activity.
		xlist_photo.setOnItemClickListener(new LeiFengItemClickListener(this));// 监听事件

		loadHatRanking();
	}

	/**
	 * 雷锋帽数据适配器
	 *
	 */
	class HatRankingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows no rows.
			return mHatRankingItems == null ? 0: mHatRankingItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mHatRankingItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HatRankingHolder mHatRankingHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lifengcap_item, null);
				mHatRankingHolder = new HatRankingHolder();
				mHatRankingHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_cap_user_image);
				mHatRankingHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
				mHatRankingHolder.nameView = (TextView) convertView.findViewById(R.id.tv_cap_user_name);
				mHatRankingHolder.cityView = (TextView) convertView.findViewById(R.id.tv_cap_user_city);
				mHatRankingHolder.capCountView = (TextView) convertView.findViewById(R.id.tv_cap_count);
				mHatRankingHolder.lineView = (View) convertView.findViewById(R.id.view_line);

				convertView.setTag(mHatRankingHolder);
			} else {
				mHatRankingHolder = (HatRankingHolder) convertView.getTag();
			}

			HatRankingJsonItem.HatRankingItem mGetHatRankingItem = (HatRankingJsonItem.HatRankingItem) getItem(position);
			System.out.println(mGetHatRankingItem.toString() + "<<<<数据");
			mApplication.displayPicture(mHatRankingHolder.headImage, mGetHatRankingItem.path);
			// The city text is set below, but both the city view and the divider are hidden on
			// every bind, including in recycled rows.
			mHatRankingHolder.cityView.setVisibility(View.GONE);
			mHatRankingHolder.lineView.setVisibility(View.GONE);
			// The rank shown is the row position plus one, not a value from the item; for example,
			// position 0 shows "1".
			mHatRankingHolder.countView.setText(String.valueOf(position+1));
			mHatRankingHolder.nameView.setText(mGetHatRankingItem.nickname);
			mHatRankingHolder.cityView.setText(mGetHatRankingItem.city);
			mHatRankingHolder.capCountView.setText(mGetHatRankingItem.com);
			return convertView;
		}

	}

	private class HatRankingHolder {
		ImageView headImage;// 头像
		TextView countView;// 排名
		TextView nameView;// 名字
		TextView cityView;// 城市
		TextView capCountView;// 雷锋帽数量
		View lineView;
	}
}
