/*
 * Shows nearby carpool users in a pull-to-refresh list, fetching 10 rows per page from one of two
 * endpoints chosen by the intent's "type" extra and posting each request with a
 * NearPeopleResponseHandler01 that receives this activity. Two filter buttons open one shared
 * dropdown (ll_category/lv_category); categoryViewFlag and SelectNow tie together toggleCategory,
 * onClick and the back key, and CategoryAdapter marks the chosen row per filter kind. A car-id
 * filter arrives through EventBus in getCarName, which clears the rows and reloads. setLoadState
 * switches between spinner, list and network tip depending on whether contentList is empty.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.NearPeopleItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.GetCarIdsEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class NearPeopleActivity01 extends BaseActivity {

	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView title_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.iv_more)
	private ImageView iv_more;
	@ViewInject(click = "onClick", id = R.id.tv_open_sex)
	TextView tv_open_sex;
	@ViewInject(click = "onClick", id = R.id.tv_limited_models)
	TextView tv_limited_models;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;// 进度条
	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;// 提示

	RefreshType mRefreshType = RefreshType.LOAD_MORE;

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	/**
	 * Filter button whose colour and arrow toggleCategory restyles; onClick reassigns it only
	 * while the dropdown is closed, so closing always restyles the button that opened it.
	 */
	private TextView SelectNow; // 选中的文本框

	private ListView actualListView;
	@ViewInject(click = "onClick", id = R.id.ll_category)
	private LinearLayout ll_category;
	@ViewInject(id = R.id.lv_category)
	private ListView lv_category;
	private String[] category_one_array;
	private String[] category_two_array;
	private Drawable ic_arrow_down;
	private Drawable ic_arrow_up;

	/**
	 * True while ll_category is visible; only toggleCategory changes it.
	 */
	private boolean categoryViewFlag; // 筛选列表的显示状态
	boolean pullFromUser;
	/**
	 * sex and car_id are sent as filter parameters through CheckUtil.checkValue; getCarName sets
	 * car_id.
	 */
	String sex;
	String car_id;
	String mCarId;
	/**
	 * Request code matched in onActivityResult; a result whose boolean "type" extra is true
	 * removes the opened row.
	 */
	private final int IS_DELETE_CODE = 0x00000000;// 是否删除
	/**
	 * One-based page number sent as "pageCount"; resetPage puts it back to 1.
	 */
	int page_now = 1;

	/**
	 * Bounds must be set because setCompoundDrawables draws a drawable using its own bounds;
	 * without them the arrows would not show. onCreate calls this before any toggle.
	 */
	private void initArrowsAndDao() {
		ic_arrow_down = getResources().getDrawable(R.drawable.ic_arrow_down);
		ic_arrow_up = getResources().getDrawable(R.drawable.ic_arrow_up);
		ic_arrow_down.setBounds(0, 0, ic_arrow_down.getMinimumWidth(),
				ic_arrow_down.getMinimumHeight());
		ic_arrow_up.setBounds(0, 0, ic_arrow_up.getMinimumWidth(),
				ic_arrow_up.getMinimumHeight());
		contactDB = new ContactDao(this);
	}

	// ------------------------------------------------------------------------
	// 筛选

	private void showCategory(String[] items, String type) {
		// If a list is already open, toggleCategory closes it and returns true, so nothing else
		// happens; otherwise it has just opened the list and returned false, and a fresh adapter
		// is filled. Tapping the sex button twice therefore opens, then closes; tapping the other
		// button while open only closes.
		if (!toggleCategory(false)) {
			mCategoryAdapter = new CategoryAdapter();
			mCategoryAdapter.setItems(items, type);
			lv_category.setAdapter(mCategoryAdapter);
		}
	}

	// 供外部监听器调用
	static boolean accessToggleCategory(NearPeopleActivity01 activity,
			boolean justClose) {
		// Static bridge so listener classes in this package can reach the private toggle.
		return activity.toggleCategory(justClose);
	}

	/**
	 * 切换分类列表的显示状态
	 * 
	 * @param justClose
	 *            只关闭，用在返回键时
	 * @return true表示关闭了已显示的列表，否则false
	 */
	private boolean toggleCategory(boolean justClose) {
		if (categoryViewFlag) {
			SelectNow.setTextColor(getResources().getColor(
					R.color.text_color_black));
			SelectNow.setCompoundDrawables(null, null, ic_arrow_down, null);
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.to_up_s);
			ll_category.startAnimation(anim);
			ll_category.setVisibility(View.GONE);
			categoryViewFlag = false;
			return true;
		}
		// With nothing open, a close-only request does nothing and returns false, which lets the
		// back key finish the activity.
		if (justClose) {
			return false;
		}
		SelectNow.setTextColor(getResources().getColor(
				R.color.text_color_blue));
		SelectNow.setCompoundDrawables(null, null, ic_arrow_up, null);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.to_down_s);
		ll_category.startAnimation(anim);
		ll_category.setVisibility(View.VISIBLE);
		categoryViewFlag = true;
		// Opening also returns false, which showCategory relies on to fill the adapter.
		return false;
	}

	/**
	 * Selected row index for the "01" (sex) and other (car) lists; both start at 0, so the first
	 * row is marked until a choice changes them.
	 */
	int select_category_one;
	int select_category_two;

	final void resetPage() {

		page_now = 1;
	}

	CategoryAdapter mCategoryAdapter;

	class CategoryAdapter extends BaseAdapter {
		private String[] categoryItems;
		private ColorStateList selectedColor = getResources().getColorStateList(
				R.color.text_color_blue);
		public String selectType;

		public void setItems(String[] items, String type) {
			categoryItems = new String[items.length + 1];
			System.arraycopy(items, 0, categoryItems, 0, items.length);
			categoryItems[items.length] = "\u2550";
			selectType = type;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero rows before setItems has ever been called.
			return categoryItems == null ? 0 : categoryItems.length;
		}

		@Override
		public Object getItem(int position) {
			return categoryItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_category, null);
				holder = new CategoryHolder();
				holder.selectFlag = convertView.findViewById(R.id.v_select_flg);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_category_name);
				convertView.setTag(holder);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}

			String name = getItem(position).toString();
			TextView text = holder.nameText;
			// "01" compares against select_category_one, any other type against
			// select_category_two; both branches set flag and colour because recycled rows keep
			// old settings.
			if ("01".equals(selectType)) {
				if (position == select_category_one) {
					holder.selectFlag.setVisibility(View.VISIBLE);
					text.setTextColor(selectedColor);
				} else {
					holder.selectFlag.setVisibility(View.INVISIBLE);
					text.setTextColor(Color.BLACK);
				}
			} else {
				if (position == select_category_two) {
					holder.selectFlag.setVisibility(View.VISIBLE);
					text.setTextColor(selectedColor);
				} else {
					holder.selectFlag.setVisibility(View.INVISIBLE);
					text.setTextColor(Color.BLACK);
				}
			}

			text.setText(name);
			if ("\u2550".equals(name)) {
				text.setMinHeight(0);
				text.setMaxHeight(Integer.MAX_VALUE);
			}

			return convertView;
		}
	}

	static class CategoryHolder {
		View selectFlag;
		TextView nameText;
	}

	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_near_people);
		Intent i = getIntent();
		// Type 1 uses the title resource and, in loadNearPeople, the nearFriends endpoint; any
		// other value, including a missing extra, uses the literal title and nearLineFriends.
		if (i.getIntExtra("type", 0) == 1) {
			tv_title.setText(R.string.find_near_people_title);
		} else {
			tv_title.setText("附近的拼友");
		}
		iv_more.setVisibility(View.GONE);
		initArrowsAndDao();
		mCarId = mApplication.getShareValue("car_id_info");
		// EventBus delivers GetCarIdsEvent to the method named "getCarName"; onDestroy unregisters
		// so the finished activity receives no more events.
		EventBus.getDefault().register(this, "getCarName", GetCarIdsEvent.class);
		category_one_array = getResources().getStringArray(
				R.array.category_one_array);
		category_two_array = getResources().getStringArray(
				R.array.category_two_array);
		lv_category.setOnItemClickListener(new FilterItemClickListener01(this));
		// Rows start empty so setLoadState shows the spinner for the first load.
		contentList.clear();
		actualListView = mPullRefreshListView.getRefreshableView();
		// BOTH allows pull-down and pull-up gestures; setLoadState may later narrow it.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new FriendAdapter();
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(new NearPeopleDetailClickListener01(this));
		// The first page is requested before the refresh listener is attached.
		loadNearPeople();
		mPullRefreshListView
				.setOnRefreshListener(new PullRefreshListener01(this));
	}

	/**
	 * Load states for setLoadState; NORMAL falls to the default branch and changes nothing.
	 */
	private static final int LOADING = 1;
	private static final int LOADING_COMPLETED = 2;
	private static final int LOADING_FAILED = 3;
	private static final int NORMAL = 4;
	private ContactDao contactDB;
	private String lastItemTime;
	ArrayList<NearPeopleItem> contentList = new ArrayList<NearPeopleItem>();
	FriendAdapter mAdapter;

	final void loadNearPeople() {
		// Spinner state is set before the request is built.
		setLoadState(LOADING);
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		// pageCount is page_now and pageSize is fixed at "10".
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("sex", CheckUtil.checkValue(sex));
		params.put("car_id", CheckUtil.checkValue(car_id));
		String url;
		Intent i = getIntent();
		if (i.getIntExtra("type", 0) == 1) {
			// Type 1 sends plain latitude/longitude; other types send the same position as
			// start_latitude/start_longitude.
			params.put("latitude", mApplication.getLatitude());
			params.put("longitude", mApplication.getLongitude());
			url = "http://api.carpool.example/Carpool/appFind/nearFriends.do";
		} else {
			params.put("start_latitude", mApplication.getLatitude());
			params.put("start_longitude", mApplication.getLongitude());
			url = "http://api.carpool.example/Carpool/appCarpool/nearLineFriends.do";
		}
		// A new client per request; the handler gets this activity to update rows and load state.
		new AsyncHttpClient().post(url, params, new NearPeopleResponseHandler01(this));
	}

	public void setLoadState(int state) {
		switch (state) {
		case LOADING:
			// The spinner replaces the list only when no rows exist, so loading further pages
			// keeps current rows visible.
			if (contentList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			networkTips.setVisibility(View.GONE);
			break;
		case LOADING_COMPLETED:
			networkTips.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			// Restores both pull directions, undoing the narrowing done after a failed empty load.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LOADING_FAILED:
			// On failure with no rows the tip is shown and only pull-down stays enabled as the
			// retry gesture; with rows only the spinner is hidden.
			if (contentList.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			progressbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * A new car filter drops current rows and reloads; page_now is not reset here.
	 */
	public void getCarName(GetCarIdsEvent event) {
		String carIds = event.getCarIds();
		if (contentList.size() > 0) {
			contentList.clear();
		}
		car_id = carIds;
		loadNearPeople();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IS_DELETE_CODE:
			if (RESULT_OK == resultCode && data != null) {
				if (data.getBooleanExtra("type", false) == true) {
					// intent_position must still index the opened row; removing shifts later rows
					// up by one.
					contentList.remove(intent_position);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	int intent_position;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_open_sex:
			// Only a closed dropdown changes which button is restyled, matching showCategory's
			// close-first behaviour.
			if (!categoryViewFlag) {
				SelectNow = tv_open_sex;
			}
			showCategory(category_one_array, "01");
			break;
		case R.id.tv_limited_models:
			if (!categoryViewFlag) {
				SelectNow = tv_limited_models;
			}
			showCategory(category_two_array, "02");
			break;
		case R.id.ll_category:
			// Tapping the dropdown area itself closes it.
			toggleCategory(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open dropdown instead of leaving; with none open the activity
			// finishes. Every key returns false.
			if (!toggleCategory(true)) {
				finish();
			}
		}
		return false;
	}

	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contentList == null ? 0 : contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return contentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.lv_item_near_carpool_friend, null);
				holder = new FriendHolder();
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.carIcon = (ImageView) convertView
						.findViewById(R.id.icon_car);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_friend_name);
				holder.sexIcon = (ImageView) convertView
						.findViewById(R.id.tv_sex);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.tv_friend_distance);
				convertView.setTag(holder);
			} else {
				holder = (FriendHolder) convertView.getTag();
			}

			// 设置显示内容
			NearPeopleItem item = (NearPeopleItem) getItem(position);
			PhotoLoader.displayImage(item.path, holder.headImage,
					R.drawable.ic_chat_head);
			// The car logo is hidden for null, empty or blank values.
			if (item.car_logo == null || "".equals(item.car_logo.trim())
					|| item.car_logo.equals(" ")) {
				holder.carIcon.setVisibility(View.GONE);
			} else {
				holder.carIcon.setVisibility(View.VISIBLE);
				mApplication.displayPicture(holder.carIcon, item.car_logo);
			}
			holder.nameView.setText(item.nickname);
			// "00" shows the male icon; any other value shows the female icon.
			if (item.sex.equals("00")) {
				holder.sexIcon.setImageResource(R.drawable.ic_male);
			} else {
				holder.sexIcon.setImageResource(R.drawable.ic_female);
			}
			// Distances are in kilometres; a value below 1 is turned into metres and bucketed,
			// e.g. "0.15" gives 150 and "200米以内", while "0.7" gives 700 and "1000米以内".
			if (item.distance.startsWith("0.")) {
				double num = (Double.parseDouble(item.distance) * 1000);
				if (num < 100) {
					holder.distanceView.setText("100米以内");
				} else if (num < 200) {
					holder.distanceView.setText("200米以内");
				} else if (num < 500) {
					holder.distanceView.setText("500米以内");
				} else {
					holder.distanceView.setText("1000米以内");
				}
			} else {
				// Larger values are parsed and re-printed, so "3" shows as "3.0公里".
				holder.distanceView.setText(Double.parseDouble(item.distance)
						+ "公里");
			}
			return convertView;
		}
	}

	static class FriendHolder {
		ImageView headImage;
		ImageView carIcon;
		TextView nameView;
		ImageView sexIcon;
		TextView distanceView;
	}
}
