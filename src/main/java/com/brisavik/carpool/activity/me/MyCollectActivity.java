/*
 * Shows the current user's favourites screen as a pull-to-refresh list of groups, where each group
 * row nests its own inner list of pictures. loadEvaluations posts the current page number and the
 * user id to the server, and MyCollectResponseHandler receives the reply. updateLoadState switches
 * the spinner, the list and the network tip according to the load phase and to whether photoItems
 * is still empty. ParentPhotoAdapter reads photoItems and gives each row a fresh ChildPhotoAdapter
 * built from that group's fields.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.domain.MyPhotoParentItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	// 上次加载状态 (非初始化加载指 加载更多或刷新)
	public enum RefreshType {
		// 刷新 加载更多
		REFRESH, LOAD_MORE
	}

	/** 正在加载 */
	private static final int LOADING = 1;
	/** 加载完成 */
	private static final int LOADING_COMPLETED = 2;
	/** 加载失败 */
	private static final int LOADING_FAILED = 3;
	/** 正常状态 */
	private static final int NORMAL = 4;

	/**
	 * Outer pull-to-refresh list; its inner ListView gets ParentPhotoAdapter in onCreate.
	 */
	@ViewInject(id = R.id.xlist_photo)
	PullToRefreshListView mPullRefreshListView;
	ParentPhotoAdapter mScreenListAdapter;

	private ListView actualListView;
	// 标题栏
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;
	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;

	boolean pullFromUser;

	/**
	 * Backing data for ParentPhotoAdapter; updateLoadState checks whether it is empty to choose
	 * between a full-screen spinner or tip and leaving the existing rows visible.
	 */
	ArrayList<MyPhotoParentItem> photoItems = new ArrayList<MyPhotoParentItem>();

	/**
	 * Page number sent as pageCount, starting at 1; the page size is fixed at 10.
	 */
	int page_now = 1;

	RefreshType mRefreshType = RefreshType.LOAD_MORE;

	/**
	 * Sets the next request back to the first page.
	 */
	final void resetPage() {
		page_now = 1;
	}

	/**
	 * 网络请求
	 */
	final void loadEvaluations() {
		// Set the loading state before the request is sent, so an empty screen shows the spinner
		// while the reply is pending.
		updateLoadState(LOADING);
		RequestParams params = new RequestParams();
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", mApplication.getCurrentUserId());
		AsyncHttpClient client = new AsyncHttpClient();
		// The request is asynchronous: this method returns at once, and results and failures
		// arrive through MyCollectResponseHandler.
		client.post("http://api.service.example/Carpool/appPersonal/userEvalList.do", params,
				new MyCollectResponseHandler(this));
	}

	/**
	 * 加载数据部分方法
	 * 
	 * @param state
	 */
	public void updateLoadState(int state) {
		switch (state) {
		case LOADING:
			// Hide the list behind the spinner only on a first, empty load; a refresh over
			// existing rows keeps them visible.
			if (photoItems.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			networkTips.setVisibility(View.GONE);
			break;
		case LOADING_COMPLETED:
			networkTips.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			// Once data has loaded, both pull-down refresh and pull-up load more are enabled.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		// NORMAL changes nothing on screen.
		case NORMAL:
			break;
		case LOADING_FAILED:
			// With no data, the list stays visible in pull-from-start mode only, so the user can
			// pull down to retry below the network tip; with data already present, only the
			// spinner is hidden.
			if (photoItems.size() == 0) {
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
	 * 点击监听方法, 关闭页面
	 */
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photo);
		tv_title.setText("我的收藏");
		mScreenListAdapter = new ParentPhotoAdapter();
		// The adapter goes on the wrapped ListView that the pull-to-refresh widget contains, not
		// on the widget itself.
		actualListView = (ListView) mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mScreenListAdapter);
		// The first load starts here, before the refresh listener below is registered.
		loadEvaluations();
		mPullRefreshListView.setOnRefreshListener(new MyCollectRefreshListener(
				this));// 下拉刷新
	}

	/**
	 * 外层列表Adapter
	 * 
	 */
	class ParentPhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoItems.size();
		}

		@Override
		public Object getItem(int position) {
			return photoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyListView listview;
			// The inflated row keeps its inner MyListView as its tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_photo_list, null);
				listview = (MyListView) convertView
						.findViewById(R.id.lv_custom);
				convertView.setTag(listview);
			} else {
				listview = (MyListView) convertView.getTag();
			}

			final MyPhotoParentItem parentItem = photoItems.get(position);

			// Each call builds a new child adapter, so a recycled row always shows the current
			// group's children and header values.
			ChildPhotoAdapter adapter = new ChildPhotoAdapter();
			adapter.setData(parentItem.list, parentItem.nickname,
					parentItem.day, parentItem.month, parentItem.path);
			listview.setAdapter(adapter);
			return convertView;
		}
	}

	class ChildPhotoAdapter extends BaseAdapter {

		private ArrayList<MyPhotoChildItem> childItems;
		private String nickname;
		private String day;
		private String month;
		private String headPath;

		public void setData(ArrayList<MyPhotoChildItem> childList,
				String mNickname, String mDay, String mMonth, String mHeadPath) {
			childItems = childList;
			// A null child list is replaced with an empty one, so getCount returns 0 and getItem
			// is never reached for that group.
			if (childItems == null)
				childItems = new ArrayList<MyPhotoChildItem>();
			nickname = mNickname;
			day = mDay;
			month = mMonth;
			headPath = mHeadPath;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return childItems == null ? 0 : childItems.size();
		}

		@Override
		public Object getItem(int position) {
			return childItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChildItemHolder mChildItemHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_collect_item, null);
				mChildItemHolder = new ChildItemHolder();
				mChildItemHolder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_my_collect_head);
				mChildItemHolder.carImage = (ImageView) convertView
						.findViewById(R.id.iv_my_collect_image);
				mChildItemHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_collect_name);
				mChildItemHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_my_collect_content);
				mChildItemHolder.dayView = (TextView) convertView
						.findViewById(R.id.tv_collect_date_day);
				mChildItemHolder.monthView = (TextView) convertView
						.findViewById(R.id.tv_collect_date_month);
				convertView.setTag(mChildItemHolder);
			} else {
				mChildItemHolder = (ChildItemHolder) convertView.getTag();
			}
			// 第一项显示头像、日期和昵称
			if (position == 0) {
				// Only the child at position 0 fills the avatar, day, month and nickname views, so
				// the group header appears once at the top of the inner list.
				PhotoLoader.displayImage(
						headPath,
						mChildItemHolder.headImage, R.drawable.ic_chat_head);
				mChildItemHolder.dayView.setText(day);
				mChildItemHolder.monthView.setText(month);
				mChildItemHolder.nameView.setText(nickname);
			}
			// Every child, including the first, shows its own picture, with the car drawable as
			// the placeholder.
			MyPhotoChildItem mMyPhotoChildItem = (MyPhotoChildItem) getItem(position);
			PhotoLoader.displayImage(mMyPhotoChildItem.path,
					mChildItemHolder.carImage, R.drawable.ic_car);
			// The content line shows the child item's nickname field.
			mChildItemHolder.contentView.setText(mMyPhotoChildItem.nickname);
			return convertView;
		}

	}

	/**
	 * Caches the six views of one my_collect_item row; it is stored as that row's tag.
	 */
	private class ChildItemHolder {
		ImageView headImage;
		ImageView carImage;
		TextView nameView;
		TextView contentView;
		TextView dayView;
		TextView monthView;
	}
}
