/*
 * Shows a pull-to-refresh list of carpool lines near a given start point. The request goes to the
 * passenger or the driver endpoint depending on isPassenger, and the reply goes to
 * NearbyWayResponseHandler. filterDuplicateLines rebuilds uniqueItems by line_id, and
 * updateViewState passes that list to WayAdapter and sets the list's visibility and pull mode.
 * onRefresh reloads from page 1 and onLoadMore fetches the next page. Arguments must be set before
 * onCreateView, and isPassenger must be non-null before any load or row binding.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Implements XListView's listener, so onRefresh and onLoadMore are the entry points for reloading
 * and paging.
 */
public class NearbyWayFragment extends Fragment implements XListView.XListViewListener {
	private CarApplication carApp;
	PleaseDialogFragment loadingDialog;
	Context context;
	PullToRefreshListView pullRefreshListView;
	WayAdapter wayAdapter;
	private ListView listView;
	private LayoutInflater layoutInflater;
	/**
	 * A Boolean rather than a boolean, so it can be absent from saved state. loadLines and getView
	 * unbox it, so a null value there throws NullPointerException.
	 */
	Boolean isPassenger;
	private String longitude;
	private String latitude;
	String pageSize;
	
	RefreshType refreshType = RefreshType.LOAD_MORE;
	boolean hasLoaded;
	/**
	 * The current page is 1-based and is sent as pageCount. It is advanced by onLoadMore and reset
	 * by onRefresh and resetPage.
	 */
	int page = 1;
	/**
	 * onRefresh empties this list together with uniqueItems before reloading page 1.
	 */
	ArrayList<SearchLineItem> allItems = new ArrayList<SearchLineItem>();
	/**
	 * After updateViewState, WayAdapter holds this same list object, so clearing or refilling it
	 * changes what the adapter sees on its next notifyDataSetChanged.
	 */
	ArrayList<SearchLineItem> uniqueItems = new ArrayList<SearchLineItem>();

	/**
	 * isPassenger is a plain field and is not stored in the arguments Bundle. It is kept in the
	 * saved instance state, so a fragment the system recreates gets it back in onCreate.
	 */
	public static NearbyWayFragment newInstance(Boolean isPassenger) {
		NearbyWayFragment myFragment = new NearbyWayFragment();
		myFragment.isPassenger = isPassenger;
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is checked first because onSaveInstanceState writes it only when the value is
		// non-null. Without the key, the field keeps whatever newInstance set.
		if (savedInstanceState != null && savedInstanceState.containsKey("isPassenger")) {
			isPassenger = savedInstanceState.getBoolean("isPassenger");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isPassenger != null) {
			outState.putBoolean("isPassenger", isPassenger);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle savedInstanceState) {
		View root = lf.inflate(R.layout.fragment_way_nearby, null, true);
		layoutInflater = lf;
		// Without arguments, longitude, latitude and pageSize stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			longitude = bundle.getString("longitude");
			latitude = bundle.getString("latitude");
			pageSize = bundle.getString("pageSize");
		}
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		loadingDialog = PleaseDialogFragment.newInstance(getFragmentManager());
		context = getActivity();
		carApp = CarApplication.getInstance();
		wayAdapter = new WayAdapter();

		// The first page is requested as soon as views are built. The request itself always asks
		// for ten rows per page, whatever pageSize holds.
		loadLines(pageSize,String.valueOf(page));

		pullRefreshListView = (PullToRefreshListView) root
				.findViewById(R.id.pull_refresh_lists);
		listView = pullRefreshListView.getRefreshableView();
		// BOTH lets the user pull down to refresh and pull up to load more.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(wayAdapter);
		listView.setOnItemClickListener(new NearbyItemClickListener(this));
		pullRefreshListView.setOnRefreshListener(new NearbyRefreshListener(this));
	
	}
	
	final void loadLines(String pszie,String page) {
		System.out.println(pszie);
		// The loading dialog is shown before the asynchronous post starts.
		loadingDialog.showDialog();
		
		RequestParams params = new RequestParams();
		params.put("user_id", carApp.getUserId_2());
		params.put("start_longitude",longitude);
		params.put("start_latitude", latitude);
		params.put("pageCount", page);
		params.put("pageSize", "10");
	
		String url;
		// isPassenger true queries passenger lines, otherwise driver lines.
		if (isPassenger) {
			url = "https://api.rideshare.example/Carpool/appCarpool/nearPassengerLine.do";
		} else {
			url = "https://api.rideshare.example/Carpool/appCarpool/nearDriverLine.do";
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new NearbyWayResponseHandler(
				this));
	}

	public static enum RefreshType {
		REFRESH, LOAD_MORE
	}
	
	/**
	 * Keeps the first item for each line_id, in input order. For example, lines A, B, A give A, B.
	 * Clearing uniqueItems first means each call rebuilds it from startItems only.
	 */
	void filterDuplicateLines(ArrayList<SearchLineItem> startItems) {
		ArrayList<String> exists = new ArrayList<String>();
		uniqueItems.clear();
		for (SearchLineItem i : startItems) {
			if (exists.indexOf(i.line_id) == -1) {
				uniqueItems.add(i);
				exists.add(i.line_id);
			}
		}
	}

	final void resetPage() {
		page = 1;
	}

	class ViewHolder2 {
		private TextView orderNum;
		private TextView startPoint;
		private TextView endPoint;
		private TextView subPoint;
		private TextView money;
		private TextView distance;
		private TextView ownerName;
		private ImageView headIcon;
		private RelativeLayout boundaryLayout;
		private View boundaryLine;
		private ImageView dingIcon;
	}

	class WayAdapter extends BaseAdapter {
		private ArrayList<SearchLineItem> items;

		public void setItems(ArrayList<SearchLineItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports zero rows until setItems has supplied a list.
			return (items != null) ? items.size() : 0;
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
			ViewHolder2 holder;

			// A new row inflates lv_item_way and caches its child views in a ViewHolder2 tag. A
			// recycled row reuses that tag.
			if (convertView == null) {
				holder = new ViewHolder2();

				convertView = layoutInflater.inflate(R.layout.lv_item_way, null);
				holder.orderNum = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.startPoint = (TextView) convertView
						.findViewById(R.id.tv_order_start);
				holder.endPoint = (TextView) convertView
						.findViewById(R.id.tv_order_end);
				holder.subPoint = (TextView) convertView
						.findViewById(R.id.bt_after);	
				holder.money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.distance = (TextView) convertView
						.findViewById(R.id.tv_order_distance);
				holder.ownerName = (TextView) convertView
						.findViewById(R.id.tv_owner_name);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.dingIcon = (ImageView) convertView
						.findViewById(R.id.iv_ding);
				holder.boundaryLine = convertView.findViewById(R.id.rl_boundary05);
				holder.boundaryLayout = (RelativeLayout) convertView
						.findViewById(R.id.bt_after01);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (items != null && items.size() > 0 && holder != null) {
				SearchLineItem item = items.get(position);
				holder.orderNum.setText(CarApplication.StrToDate(item.departure_date, item.departure_time));
				holder.startPoint.setText(item.start_point);
				holder.endPoint.setText(item.end_point);
				carApp.displayPicture(holder.headIcon, item.path);
				
				// Visibility is set in every branch because recycled rows keep the visibility from
				// the item they showed before.
				if (isPassenger) {// 是乘客
					holder.boundaryLayout.setVisibility(View.GONE);
					holder.boundaryLine.setVisibility(View.GONE);
					holder.dingIcon.setImageResource(R.drawable.car_text05);
					
					holder.money.setText("预订 "+item.seat_count+" 座，￥"+item.per_seat_cost+" 元/座");
				} else {
					// The via-points row appears only when sub_points has more than one character.
					// A null sub_points throws here.
					if (item.sub_points.length() > 1) {
						holder.boundaryLayout.setVisibility(View.VISIBLE);
						holder.boundaryLine.setVisibility(View.VISIBLE);
						holder.subPoint.setText(item.sub_points);
					} else {
						
						holder.boundaryLayout.setVisibility(View.GONE);
						holder.boundaryLine.setVisibility(View.GONE);
					}
					holder.dingIcon.setImageResource(R.drawable.car_text03);
					
					holder.money.setText("剩余 "+item.seat_count+" 座，￥"+item.per_seat_cost+" 元/座");
				}
				
				// 设置起点距离
				Float d = Float.parseFloat(item.distance);
				// distance is in kilometres. Above 1 it is rounded to two decimals, so "2.3456"
				// shows 2.35 km. Otherwise it is shown in metres, so "0.4567" becomes 457 m and
				// exactly "1" becomes 1000 m. A non-numeric string throws NumberFormatException.
				if(d>1){
					Float tem = (float) (Math.round((Float.parseFloat(item.distance))*100)/100.0F);
					holder.distance.setText("起点距离您"+tem+"千米");
				}else{
					int temp = Math.round(Float.parseFloat(item.distance)*1000);
					holder.distance.setText("起点距离您"+temp+"米");
				}
				
				holder.ownerName.setText(item.nickname);
				// Only "00" gets the male icon and any other value gets the female one. setBounds
				// is required because setCompoundDrawables draws nothing without bounds.
				if (item.sex.equals("00")) {
					Drawable drawable = getResources().getDrawable(R.drawable.ic_male);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.ownerName.setCompoundDrawables(null, null, null, drawable);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.ic_female);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.ownerName.setCompoundDrawables(null, null, null, drawable);
				}
			}
			return convertView;
		}		

	}
	
	public void updateViewState(int state) {
		wayAdapter.setItems(uniqueItems);
		// State 1 hides the list when empty. State 2 shows it with both pull directions. State 3,
		// when empty, shows it with pull-down only, so only a refresh is possible. Other values
		// just update the adapter.
		switch (state) {
		case 1:
			if (uniqueItems.size() == 0) {
				pullRefreshListView.setVisibility(View.GONE);
			}
			break;
		case 2:
			pullRefreshListView.setVisibility(View.VISIBLE);
			pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case 3:
			if (uniqueItems.size() == 0) {
				pullRefreshListView.setVisibility(View.VISIBLE);
				pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The page counter is advanced before the request, so the next page is fetched.
		page++;
		loadLines(pageSize,String.valueOf(page));
	}

	@Override
	public void onRefresh() {
		// Both lists are emptied and paging restarts at 1, so a refresh rebuilds from scratch
		// instead of appending.
		allItems.clear();
		uniqueItems.clear();
		page = 1;
		loadLines(pageSize,"1");
	}

}
