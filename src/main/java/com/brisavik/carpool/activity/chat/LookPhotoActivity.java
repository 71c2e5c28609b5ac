/*
 * Shows one user's personal photos under a profile header in a pull-to-refresh list. Photos are
 * fetched ten groups per page by loadPhotos, and the reply is passed to LookPhotoLoadHandler.
 * photoItems is shared by PhotoGroupAdapter and the load-state logic. Index 0 of photoItems always
 * holds a null placeholder for the header, inserted when the adapter is built, so every size check
 * treats one item as empty. Each later item is a day group, drawn by an inner PhotoChildAdapter.
 * updateLoadState switches between the spinner, the list and the network tip, and the activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.domain.MyPhotoParentItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class LookPhotoActivity extends BaseActivity {
	/**
	 * The view types are 0, 1 and 2, which fit inside the 3 that getViewTypeCount reports, as
	 * ListView requires. TYPE_TITLE is also the index of the header placeholder in photoItems.
	 */
	private static final int TYPE_ADD_PHOTO = 1;
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_CONTENT = 2;
	private static final int TYPE_UPDATE = 3;

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	@ViewInject(id = R.id.xlist_photo)
	PullToRefreshListView mPullRefreshListView;
	boolean pullFromUser;

	ImageView iv_user_infor_bg;

	final void resetPage() {
		page_now = 1;
	}

	UserInfo2 mInfor;

	/**
	 * Holds the header fields shown in the title row, which reads them through mInfor.
	 */
	class UserInfo2 {
		public String headUrl;
		public String cardNumber;
		public String userName;
		public String backgroundUrl;
	}

	/**
	 * Index 0 is the header placeholder, and index 1 onward holds the day groups in server order.
	 */
	ArrayList<MyPhotoParentItem> photoItems = new ArrayList<MyPhotoParentItem>();
	int page_now = 1;
	RefreshType mRefreshType = RefreshType.LOAD_MORE;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;
	String user_id;

	/**
	 * The adapter has to be built before the first load. Its constructor puts the header
	 * placeholder into photoItems, and the size checks in updateLoadState count that placeholder.
	 * userImageHeight is one third of the screen height, for example 640 on a 1920-pixel screen.
	 * EventBus delivers MyPhotoEvent to the method named "getPhoto".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photo);
		tv_title.setText(R.string.my_photo_str);
		user_id = getIntent().getStringExtra("user_id");
		userImageHeight = mApplication.getHeigtPixels() / 3;
		mScreenListAdapter = new PhotoGroupAdapter();
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mScreenListAdapter);
		EventBus.getDefault().register(this, "getPhoto", MyPhotoEvent.class);
		loadPhotos(user_id);
		mPullRefreshListView
				.setOnRefreshListener(new LookPhotoRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this, MyPhotoEvent.class);
	}

	private ListView actualListView;
	private int userImageHeight;

	/**
	 * Puts the screen into the loading state, then posts the current page with the page size fixed
	 * at 10.
	 */
	void loadPhotos(String user_id) {
		updateLoadState(LOADING);
		RequestParams params = new RequestParams();
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", user_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carshare.example/Carpool/appMe/personalPic.do",
				params, new LookPhotoLoadHandler(this));
	}

	private static final int LOADING = 1;
	private static final int LOADING_COMPLETED = 2;
	private static final int LOADING_FAILED = 3;
	private static final int NORMAL = 4;

	/**
	 * Loading, completed and failed each have a case here. Any other value, such as NORMAL,
	 * changes nothing.
	 */
	public void updateLoadState(int type) {
		switch (type) {
		case LOADING:
			// The spinner replaces the list only while photoItems holds no group beyond the header placeholder.
			if (photoItems.size() <= 1) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			networkTips.setVisibility(View.GONE);
			break;
		case LOADING_COMPLETED:
			networkTips.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			// Once content has arrived, pulling works from both ends, for refresh and for
			// load-more.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LOADING_FAILED:
			// A failure with nothing loaded still shows the list, allowing pull-down only, so that
			// pulling down can retry next to the network tip. A failure after content has loaded
			// only hides the spinner.
			if (photoItems.size() <= 1) {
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

	// EventBus 回调，目前不做处理
	public void getPhoto(MyPhotoEvent event) {
	}

	PhotoGroupAdapter mScreenListAdapter;
	private Handler mHandler = new Handler();

	public void onClick(View v) {
		finish();
	}

	/**
	 * Exactly one instance should be built, because each construction inserts another null at
	 * index 0 of photoItems.
	 */
	class PhotoGroupAdapter extends BaseAdapter {

		public PhotoGroupAdapter() {
			super();
			// 第0项为用户信息头部的占位
			photoItems.add(TYPE_TITLE, null);
		}

		@Override
		public int getCount() {
			// A lone placeholder counts as an empty list, so the header is not drawn until at
			// least one group has loaded. For example, size 1 gives 0 rows and size 3 gives 3
			// rows.
			return 1 == photoItems.size() ? 0 : photoItems.size();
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
		public int getItemViewType(int position) {
			// Position 1 gets a type of its own, but getView draws it the same way as every later
			// position.
			switch (position) {
			case 0:
				return TYPE_TITLE;
			case 1:
				return TYPE_ADD_PHOTO;
			default:
				return TYPE_CONTENT;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemType = getItemViewType(position);
			switch (itemType) {
			// The header is inflated fresh on every bind and ignores convertView. It reads mInfor,
			// so mInfor has to be set before a group arrives. The background is set to one third
			// of the screen height, and both images fall back to built-in drawables.
			case TYPE_TITLE:
				convertView = inflater.inflate(R.layout.user_infor_image_item,
						null);
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						userImageHeight);
				iv_user_infor_bg = (ImageView) convertView
						.findViewById(R.id.iv_user_infor_bg);
				iv_user_infor_bg.setLayoutParams(mLayoutParams);
				PhotoLoader.displayImage(
						mInfor.backgroundUrl, iv_user_infor_bg,
						R.drawable.user_info_bg);
				ImageView iv_head = (ImageView) convertView
						.findViewById(R.id.iv_user_image);
				TextView tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				TextView tv_pool = (TextView) convertView
						.findViewById(R.id.tv_pool_num);
				RelativeLayout rl_cap = (RelativeLayout) convertView
						.findViewById(R.id.rl_cap);
				rl_cap.setVisibility(View.INVISIBLE);
				PhotoLoader.displayImage(mInfor.headUrl,
						iv_head, R.drawable.ic_chat_head);
				tv_user_name.setText(mInfor.userName);
				tv_pool.setText("用户号:" + mInfor.cardNumber);

				break;
			// Handles both TYPE_ADD_PHOTO and TYPE_CONTENT. The row's inner MyListView is kept in
			// the tag, and a new child adapter without the empty header is bound each time.
			default:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_photo_list,
							null);
					MyListView iv_add = (MyListView) convertView
							.findViewById(R.id.lv_custom);
					convertView.setTag(iv_add);
				}

				MyListView mlv = null;
				mlv = (MyListView) convertView.getTag();
				PhotoChildAdapter adapter = new PhotoChildAdapter();
				adapter.setData(photoItems.get(position).list, false,
						photoItems.get(position).day,
						photoItems.get(position).month);
				mlv.setAdapter(adapter);
				break;
			}
			return convertView;
		}

	}

	class PhotoChildAdapter extends BaseAdapter {
		final LookPhotoActivity activity = LookPhotoActivity.this;
		private ArrayList<MyPhotoChildItem> pictures;

		private boolean withHeader;
		private String day;
		private String month;

		/**
		 * A list that has entries is kept as given. A null or empty list is replaced by a new
		 * list, and a single null entry is added to it only when withHeader is true. The only
		 * shown caller passes false, so an empty group shows 0 rows.
		 */
		public void setData(ArrayList<MyPhotoChildItem> pictures,
				boolean withHeader, String day, String month) {
			this.pictures = pictures;
			if ((pictures == null || pictures.isEmpty()) == false) {
			} else {
				this.pictures = new ArrayList<MyPhotoChildItem>();
				// 没有内容时按需添加一个空的头
				if (withHeader) {
					this.pictures.add(0, null);
				}
			}
			this.withHeader = withHeader;
			this.day = day;
			this.month = month;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pictures == null ? 0 : pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoHolder holder = null;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater
						.inflate(R.layout.item_photo_report, null);
				holder = new PhotoHolder();
				holder.day = (TextView) convertView
						.findViewById(R.id.tv_date_day);
				holder.monthTop = (TextView) convertView
						.findViewById(R.id.tv_date_month_top);

				holder.month = (TextView) convertView
						.findViewById(R.id.tv_date_month);
				holder.message = (TextView) convertView
						.findViewById(R.id.tv_send_mesg);
				holder.imageCount = (TextView) convertView
						.findViewById(R.id.tv_image_count);
				holder.preview = (ImageView) convertView
						.findViewById(R.id.iv_proview_image);

				convertView.setTag(holder);
			} else {
				holder = (PhotoHolder) convertView.getTag();
			}
			MyPhotoChildItem item = (MyPhotoChildItem) getItem(position);
			// The date appears only on the first entry, and the rows below keep their space. When
			// day is "今天" the month is blanked.
			if (position == 0) {
				holder.day.setVisibility(View.VISIBLE);
				holder.month.setVisibility(View.VISIBLE);
				holder.monthTop.setVisibility(View.VISIBLE);
				holder.day.setText(day);
				if (day.equals("今天")) {
					holder.month.setText("");
				} else {
					holder.month.setText(month);
				}
			} else {
				holder.day.setVisibility(View.INVISIBLE);
				holder.month.setVisibility(View.INVISIBLE);
				holder.monthTop.setVisibility(View.INVISIBLE);
			}
			// The entry text comes from item.title. When there are pictures, the label reads
			// "共n张", for example "共5张", the first picture is the preview, and a tap goes to
			// PhotoItemClickListener2 with this adapter and the item.
			if (item != null) {
				holder.message.setText(item.title);
				final int itemCount = item.piclist.size();
				ImageView iv_view = holder.preview;
				if (itemCount > 0) {
					StringBuffer sb = new StringBuffer("共");
					sb.append(itemCount).append("张");
					holder.imageCount.setText(sb.toString());
					mApplication.displayPicture(iv_view,
							item.piclist.get(0).getPath());
					iv_view.setOnClickListener(new PhotoItemClickListener2(
							this, item));
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches one entry row's six child views so each is looked up only once per inflated view.
	 */
	class PhotoHolder {
		TextView day;
		TextView month;
		TextView monthTop;
		TextView message;
		TextView imageCount;
		ImageView preview;
	}
}
