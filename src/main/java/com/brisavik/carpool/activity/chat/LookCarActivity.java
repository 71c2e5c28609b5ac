/*
 * Shows one user's car photos as date groups in a pull-to-refresh list. The list is fetched ten
 * groups per page from the server, and the page number is kept in page_now. Each outer row of
 * CarPhotoGroupAdapter holds an inner list whose CarPhotoChildAdapter draws the photo entries for
 * one day. Refresh resets to page 1 and empties carImageList before asking again, while load-more
 * moves to the next page. LookCarHandler receives each response and is handed this activity.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.domain.MyPhotoParentItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.MyListView;
import com.brisavik.carpool.view.XListView;
import com.brisavik.carpool.view.XListView.IXListViewListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class LookCarActivity extends BaseActivity implements
		IXListViewListener {
	@ViewInject(id = R.id.lv_photo)
	XListView lv_car;
	// 需要画的图片
	ArrayList<MyPhotoParentItem> carImageList = new ArrayList<MyPhotoParentItem>();

	/**
	 * Shows the BaseActivity dialog and posts the current page to the server, with the page size
	 * fixed at 10. LookCarHandler, built with this activity, handles the reply.
	 */
	private void loadCarPhotos(String user_id) {
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", user_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carshare.example/Carpool/appMe/carPic.do",
				params, new LookCarHandler(this));
	}

	private int page_now = 1;

	private void resetPage() {
		page_now = 1;
	}

	/**
	 * Ends both the pull-down and pull-up indicators and stamps the refresh time as hours and
	 * minutes, for example "14:05".
	 */
	final void onLoadComplete() {
		lv_car.stopRefresh();
		lv_car.stopLoadMore();
		lv_car.setRefreshTime(new SimpleDateFormat("HH:mm")
				.format(new Date()));
	}

	/**
	 * Page 1 is set and the old groups are dropped before the request, so a refresh starts from an
	 * empty list rather than adding to the pages already loaded.
	 */
	@Override
	public void onRefresh() {
		resetPage();
		carImageList.clear();
		loadCarPhotos(user_id);

	}

	/**
	 * Each call moves one page further, so the second pull-up asks for page 3.
	 */
	@Override
	public void onLoadMore() {
		page_now++;
		loadCarPhotos(user_id);
	}

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;
	private String user_id;

	public void onClick(View v) {
		finish();
	}

	/**
	 * The injected views are used only after setContentView. user_id is read from the intent
	 * before the first load, because loadCarPhotos sends it. Pull-up loading starts switched off.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_photo);
		tv_title.setText(R.string.my_car_photo_str);
		mImageAdapter = new CarPhotoGroupAdapter();
		lv_car.setAdapter(mImageAdapter);
		lv_car.setPullLoadEnable(false);
		lv_car.setXListViewListener(this);
		user_id = getIntent().getStringExtra("user_id");
		loadCarPhotos(user_id);
	}

	CarPhotoGroupAdapter mImageAdapter;

	/**
	 * Outer adapter with one row per day group. It reads the list passed to setGroups by reference
	 * and shows nothing while that list is null.
	 */
	class CarPhotoGroupAdapter extends BaseAdapter {
		private ArrayList<MyPhotoParentItem> groups;

		public void setGroups(ArrayList<MyPhotoParentItem> photoItems) {
			this.groups = photoItems;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The recycled row keeps its inner MyListView in the tag, which saves a second lookup. A
		 * new child adapter is built on every bind, so an inner list never shows a group it held
		 * before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyListView mlv = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_photo_list,
						null);
				mlv = (MyListView) convertView.findViewById(R.id.lv_custom);
				convertView.setTag(mlv);
			} else {
				mlv = (MyListView) convertView.getTag();
			}
			CarPhotoChildAdapter adapter = new CarPhotoChildAdapter();
			adapter.setData(groups.get(position).list,
					groups.get(position).day, groups.get(position).month);
			mlv.setAdapter(adapter);
			return convertView;
		}

	}

	/**
	 * Inner adapter for one day's entries. day and month label only the first entry.
	 */
	class CarPhotoChildAdapter extends BaseAdapter {
		final LookCarActivity activity = LookCarActivity.this;
		private ArrayList<MyPhotoChildItem> pictures;
		private String day;
		private String month;

		public void setData(ArrayList<MyPhotoChildItem> pictures, String day,
				String month) {
			this.pictures = pictures;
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
			CarPhotoHolder holder = null;
			// A recycled view without a holder tag is inflated again, so the holder cast below
			// always gets a CarPhotoHolder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater
						.inflate(R.layout.item_photo_report, null);
				holder = new CarPhotoHolder();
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
				holder = (CarPhotoHolder) convertView.getTag();
			}
			MyPhotoChildItem item = (MyPhotoChildItem) getItem(position);
			// Only the first entry of a day shows the date. The other entries use INVISIBLE rather
			// than GONE, so their layout keeps the same width. When day reads "今天" the month text
			// is cleared.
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
			if (item != null) {
				holder.message.setText(item.topic);
				final int itemCount = item.piclist.size();
				ImageView iv_view = holder.preview;
				// The count label reads "共" + n + "张", for example "共3张" for three pictures. The
				// first picture's path is the preview, and a tap hands this adapter and the item
				// to CarClickListener.
				if (itemCount > 0) {
					StringBuffer sb = new StringBuffer("共");
					sb.append(itemCount).append("张");
					holder.imageCount.setText(sb.toString());
					mApplication.displayPicture(iv_view,
							item.piclist.get(0).getPath());
					iv_view.setOnClickListener(new CarClickListener(this, item));
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches the six child views of one entry row so they are looked up only once per inflated
	 * view.
	 */
	class CarPhotoHolder {
		TextView day;
		TextView month;
		TextView monthTop;
		TextView message;
		TextView imageCount;
		ImageView preview;
	}
}
