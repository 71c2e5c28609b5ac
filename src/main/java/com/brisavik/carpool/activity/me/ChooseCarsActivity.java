/*
 * Shows the models of one car brand. The menu_id, carPath and carName extras decide which brand is
 * fetched and which picture and name appear at the top. loadCarTypes posts menu_id, and the
 * response handler receives the activity. CarGroupAdapter draws one row per group, and each row
 * holds a nested list backed by its own CarChildAdapter. Before a nested list is bound, every
 * child item gets its group's menu_id, and all nested lists share one click listener.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.MenuChildItem;
import com.brisavik.carpool.domain.MenuItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChooseCarsActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_car)
	private ListView lv_car;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.rela_car)
	private LinearLayout carRela;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.iv_head)
	private ImageView carImg;
	@ViewInject(id = R.id.car_name1)
	private TextView carName;
	/**
	 * Read from the intent and sent unchanged; it is null if the extra is missing.
	 */
	String menu_id;
	private String name;
	private String path;
	CarGroupAdapter adapter;
	ArrayList<MenuItem> carNameList;

	/**
	 * This single listener instance is attached to every nested child list.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new ChooseCarsItemClickListener(
			this);

	private void loadCarTypes() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("menu_id", menu_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appUtil/getCarType.do", params,
				new ChooseCarsResponseHandler(this));
	}

	/**
	 * Clicks on the rela_car row also arrive here but match no case, so only title_back does
	 * anything.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_car);
		tv_title.setText("车型选择");
		menu_id = getIntent().getStringExtra("menu_id");
		path = getIntent().getStringExtra("carPath");
		name = getIntent().getStringExtra("carName");
		PhotoLoader.displayImage(path,
				carImg, R.drawable.ic_chat_head);
		carName.setText(name);
		// Created before the request; the list stays empty until setMenuItems gives it data.
		adapter = new CarGroupAdapter();
		loadCarTypes();
		lv_car.setAdapter(adapter);
	}

	/**
	 * 当前车型适配器
	 * 
	 */

	class CarGroupAdapter extends BaseAdapter {

		private ArrayList<MenuItem> menuItems;

		public void setMenuItems(ArrayList<MenuItem> menuItems) {
			this.menuItems = menuItems;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list means nothing has loaded yet, which gives zero rows.
			return menuItems == null ? 0 : menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			CarChildAdapter adapter;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.car_name_list, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.car_name);
				holder.childList = (MyListView) convertView
						.findViewById(R.id.lv_car_name);
				convertView.setTag(holder);
			}else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			final MenuItem menuItem = menuItems.get(position);
			holder.nameView.setText(menuItem.menu_name);
			ArrayList<MenuChildItem> childItems = menuItem.list;

			// Copies the group's menu_id into each child every time the row binds. The items are
			// changed in place, so set puts back the same object.
			for (int i = 0; i < childItems.size(); i++) {
				MenuChildItem item = childItems.get(i);
				item.menu_id = menuItem.menu_id;
				childItems.set(i, item);
			}
			// A fresh child adapter on every bind means a recycled row never keeps the previous
			// group's children.
			adapter = new CarChildAdapter();
			holder.childList.setAdapter(adapter);
			adapter.setChildItems(childItems);
			// Sets the shared listener again on each bind, because the nested list may belong to a
			// recycled row.
			holder.childList.setOnItemClickListener(mOnItemClickListener);
			return convertView;
		}
	}

	class ChildViewHolder {
		private TextView nameView;
	}

	class GroupViewHolder {

		private TextView nameView;
		private MyListView childList;
	}

	/**
	 * 具体车型适配器
	 * 
	 */

	class CarChildAdapter extends BaseAdapter {

		private ArrayList<MenuChildItem> childItems;

		public void setChildItems(ArrayList<MenuChildItem> childItems) {
			this.childItems = childItems;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns zero until setChildItems has been called.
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
			ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater
						.inflate(R.layout.lv_item_car_parent, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.car_name1);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// Reads the item directly from childItems, so the name always matches the list last
			// set.
			final MenuChildItem childItem = childItems.get(position);
			holder.nameView.setText(childItem.menu_name);
			return convertView;
		}
	}
}
