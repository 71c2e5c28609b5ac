/*
 * Searches carpool lines between two places for one day and lists them with pull-to-refresh
 * paging. Start and end names, coordinates, the date and whether to search passenger lines come
 * from the intent. searchLines posts these to one of two server endpoints and hands the reply to
 * SearchResultHandler along with this activity. lineList is the shared result store: it is cleared
 * for a new day or a refresh and kept on load more, and updateViewState pushes it to LineAdapter
 * and sets list visibility and pull modes.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

public class SearchResultActivity extends BaseActivity implements
		XListView.XListViewListener {
	@ViewInject(id = R.id.pull_refresh_lists)
	PullToRefreshListView mPullRefreshListView;

	String start_point;
	String end_point;
	String type;
	String s_longitude;
	String s_latitude;
	String e_longitude;
	String e_latitude;
	String dateTime;
	Boolean isPass;

	LineAdapter adapter;
	ArrayList<SearchLineItem> lineList = new ArrayList<SearchLineItem>();

	private ListView actualListView;

	/**
	 * Page number sent as pageCount; it starts at 1, is reset by resetPage and is advanced by
	 * onLoadMore.
	 */
	int page_now = 1;
	RefreshType mRefreshType = RefreshType.LOAD_MORE;

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	/**
	 * View states accepted by updateViewState.
	 */
	private static final int LOADING = 1;
	private static final int LOADING_COMPLETED = 2;
	private static final int LOADING_FAILED = 3;
	private static final int NORMAL = 4;

	boolean pullFromUser;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_today)
	private TextView tv_today;
	@ViewInject(click = "onClick", id = R.id.tv_tomorrow)
	private TextView tv_tomorrow;
	@ViewInject(click = "onClick", id = R.id.tv_yesterday)
	private TextView tv_yesterday;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	private Calendar mCalendar;
	private int year;
	private int month;
	private int day;

	public static SearchResultActivity instance = null;

	final void searchLines(String startArea, String endArea,
			String departureDate, String type, String startLongitude,
			String startLatitude, String endLongitude, String endLatitude,
			String pageSize, String pageCount) {
		// A loading dialog is shown before each post; both endpoints get the same parameters, with
		// user_id taken from the application.
		dialog.showLoading();
		RequestParams requestParams = new RequestParams();

		requestParams.put("user_id", mApplication.getUserId_2());
		requestParams.put("start_area", startArea);
		requestParams.put("end_area", endArea);
		requestParams.put("departure_date", departureDate);
		requestParams.put("start_longitude", startLongitude);
		requestParams.put("start_latitude", startLatitude);
		requestParams.put("end_longitude", endLongitude);
		requestParams.put("end_latitude", endLatitude);
		requestParams.put("pageSize", pageSize);
		requestParams.put("pageCount", pageCount);
		requestParams.put("sex", "");
		System.out.println(">>>>>>>>>>>>>>>>>>:" + requestParams);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "";
		// isPass comes from the "pass" extra and defaults to false, so a missing extra searches
		// driver lines.
		if (isPass) {
			url = "http://api.app.example/Carpool/appCarpool/searchPassengerLine.do";
		} else {
			url = "http://api.app.example/Carpool/appCarpool/searchDriverLine.do";
		}
		client.post(url, requestParams,
				new SearchResultHandler(SearchResultActivity.this));
	}

	final void resetPage() {
		page_now = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_search_result);
		tv_title.setText("线路搜索结果");
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		start_point = intent.getStringExtra("start_point");
		end_point = intent.getStringExtra("end_point");
		mCalendar = Calendar.getInstance();
		s_longitude = intent.getStringExtra("start_longitude");
		s_latitude = intent.getStringExtra("start_latitude");
		e_longitude = intent.getStringExtra("end_longitude");
		e_latitude = intent.getStringExtra("end_latitude");
		dateTime = intent.getStringExtra("departure_date");
		isPass = intent.getBooleanExtra("pass", false);

		// 接收时间筛选
		mCalendar = (Calendar) intent.getSerializableExtra("time");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(mCalendar.getTime());
		tv_today.setText(dateString);
		// The request is fired before the adapter exists; AsyncHttpClient delivers the response
		// asynchronously, after onCreate has finished.
		searchLines(start_point, end_point, dateTime, type, s_longitude,
				s_latitude, e_longitude, e_latitude, "10",
				String.valueOf(page_now));
		adapter = new LineAdapter();
		actualListView = mPullRefreshListView.getRefreshableView();
		// BOTH lets the user pull down to refresh and pull up to load the next page;
		// SearchResultPullListener receives those gestures.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		actualListView.setAdapter(adapter);
		actualListView
				.setOnItemClickListener(new SearchResultItemClickListener(
						SearchResultActivity.this));
		mPullRefreshListView
				.setOnRefreshListener(new SearchResultPullListener(
						SearchResultActivity.this));

	}

	/**
	 * Rebinds lineList to the adapter on every call, so the list is redrawn whatever the state.
	 */
	public void updateViewState(int state) {
		adapter.setLines(lineList);

		switch (state) {
		case LOADING:
			// While loading with no rows the list is hidden; with rows already shown it stays
			// visible, so appending a page does not blank the screen.
			if (lineList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
			}
			break;
		case LOADING_COMPLETED:
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LOADING_FAILED:
			// A failure with no rows shows the list with pull-down only, so the user can retry by
			// refreshing but cannot ask for a next page.
			if (lineList.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		case NORMAL:
			break;
		}
	}

	class LineAdapter extends BaseAdapter {

		private ArrayList<SearchLineItem> lines;

		public void setLines(ArrayList<SearchLineItem> lines) {
			this.lines = lines;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// lines stays null until the first setLines, and the count is 0 until then.
			return lines != null ? lines.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LineViewHolder holder;
			// Rows are recycled: a new row inflates lv_item_way and stores its views in a
			// LineViewHolder tag, and a recycled row reads them back.
			if (convertView == null) {
				holder = new LineViewHolder();
				convertView = inflater.inflate(R.layout.lv_item_way, null);
				holder.orderNumView = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.startView = (TextView) convertView
						.findViewById(R.id.tv_order_start);
				holder.endView = (TextView) convertView
						.findViewById(R.id.tv_order_end);
				holder.subPointView = (TextView) convertView
						.findViewById(R.id.bt_after);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.tv_order_distance);
				holder.ownerNameView = (TextView) convertView
						.findViewById(R.id.tv_owner_name);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.dingView = (ImageView) convertView
						.findViewById(R.id.iv_ding);
				holder.boundaryView = convertView
						.findViewById(R.id.rl_boundary05);
				holder.boundaryLayout = (RelativeLayout) convertView
						.findViewById(R.id.bt_after01);
				convertView.setTag(holder);
			} else {
				holder = (LineViewHolder) convertView.getTag();
			}

			if (lines != null && lines.size() > 0 && holder != null) {
				SearchLineItem item = lines.get(position);
				holder.orderNumView.setText(CarApplication.StrToDate(
						item.departure_date, item.departure_time));
				holder.startView.setText(item.start_point);
				holder.endView.setText(item.end_point);
				mApplication.displayPicture(holder.headView, item.path);

				// Passenger rows hide the stopover area and label seat_count as booked seats;
				// driver rows label it as seats left.
				if (isPass) {
					// 乘客
					holder.boundaryLayout.setVisibility(View.GONE);
					holder.boundaryView.setVisibility(View.GONE);
					holder.dingView.setImageResource(R.drawable.car_text05);
					holder.moneyView.setText("预订 " + item.seat_count + " 座，￥"
							+ item.per_seat_cost + " 元/座");
				} else {
					// 车主
					if (item.sub_points.length() > 1) {
						holder.boundaryLayout.setVisibility(View.VISIBLE);
						holder.boundaryView.setVisibility(View.VISIBLE);
						holder.subPointView.setText(item.sub_points);
					} else {
						holder.boundaryLayout.setVisibility(View.GONE);
						holder.boundaryView.setVisibility(View.GONE);
					}
					holder.dingView.setImageResource(R.drawable.car_text03);
					holder.moneyView.setText("剩余 " + item.seat_count + " 座，￥"
							+ item.per_seat_cost + " 元/座");
				}

				// distance is treated as kilometres. Above 1 it is rounded to two decimals and
				// shown in km, e.g. "3.456" becomes 345.6, rounds to 346 and shows 3.46. Otherwise
				// it is shown in metres, e.g. "0.4567" gives 457.
				Float distance = Float.parseFloat(item.distance);
				if (distance > 1) {
					distance = distance * 100;
					Float num = (float) (Math.round(distance) / 100.0F);
					holder.distanceView.setText("起点距离您" + num + "千米");
				} else {
					int num = Math.round(distance * 1000);
					holder.distanceView.setText("起点距离您" + num + "米");
				}
				holder.ownerNameView.setText(item.nickname);
				// 判断性别
				if (item.sex.equals("00")) {
					Drawable male = getResources().getDrawable(
							R.drawable.ic_male);
					male.setBounds(0, 0, male.getMinimumWidth(),
							male.getMinimumHeight());
					holder.ownerNameView.setCompoundDrawables(null, null, null,
							male);
				} else {
					Drawable female = getResources().getDrawable(
							R.drawable.ic_female);
					female.setBounds(0, 0, female.getMinimumWidth(),
							female.getMinimumHeight());
					holder.ownerNameView.setCompoundDrawables(null, null, null,
							female);
				}
			}

			return convertView;
		}
	}

	// 页面展示时间
	private String updateDate() {
		// Stores year, month and day, with the month made 1-based so January is 1, and shows
		// mCalendar as yyyy-MM-dd; the returned string becomes the search date.
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH) + 1; // 0-11
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(mCalendar.getTime());
		tv_today.setText(dateString);
		return dateString;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.tv_yesterday:
			// Moving a day resets to page one and clears old rows before searching, so results
			// from different days never mix.
			mCalendar.add(Calendar.DATE, -1);
			dateTime = updateDate();
			resetPage();
			lineList.clear();
			searchLines(start_point, end_point, dateTime, type, s_longitude,
					s_latitude, e_longitude, e_latitude, "10",
					String.valueOf(page_now));
			break;
		case R.id.tv_tomorrow:
			mCalendar.add(Calendar.DATE, 1);
			dateTime = updateDate();
			resetPage();
			lineList.clear();
			searchLines(start_point, end_point, dateTime, type, s_longitude,
					s_latitude, e_longitude, e_latitude, "10",
					String.valueOf(page_now));
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh keeps the current date and restarts from page one with an empty list.
		resetPage();
		lineList.clear();
		searchLines(start_point, end_point, dateTime, type, s_longitude,
				s_latitude, e_longitude, e_latitude, "10",
				String.valueOf(page_now));
	}

	@Override
	public void onLoadMore() {
		// Load more keeps lineList instead of clearing it and requests the next page number, e.g.
		// 2 after the first block of 10.
		page_now += 1;
		searchLines(start_point, end_point, dateTime, type, s_longitude,
				s_latitude, e_longitude, e_latitude, "10",
				String.valueOf(page_now));
	}

	/**
	 * Views of one row, cached in the row's tag so getView does not look them up again.
	 */
	class LineViewHolder {
		private TextView orderNumView;
		private TextView startView;
		private TextView endView;
		private TextView subPointView;
		private TextView moneyView;
		private TextView distanceView;
		private TextView ownerNameView;
		private ImageView headView;
		private ImageView dingView;
		private View boundaryView;// 线条
		private RelativeLayout boundaryLayout;
	}
}
