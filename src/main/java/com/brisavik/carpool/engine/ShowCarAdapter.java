/*
 * Lists car-show posts as rows with a topic, a praise count and a single horizontal row of photos.
 * Each bind builds a FriendCirclePicAdapter for the post's pictures and sizes a GridView so they
 * all fit in one row. Column width comes from the screen width held by CarApplication. Tapping any
 * photo opens the post through ShowCarItemClickListener.
 */
package com.brisavik.carpool.engine;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.MyShowCarItem;

import java.util.List;

public class ShowCarAdapter extends BaseAdapter {

	private List<MyShowCarItem> items;

	LayoutInflater inflater;
	
	Activity activity;

	/**
	 * The 120 default is replaced in the constructor by a third of the screen width; for example,
	 * 1080 px gives 360 px columns.
	 */
	private int columnWidth = 120;

	private int horizontalSpacing = 3;
	
	private Drawable praisedIcon, praiseIcon;
	
	private CarApplication app;

	public ShowCarAdapter(Activity activity) {
		this.activity = activity;
		app = CarApplication.getInstance();
		columnWidth = app.getWidthPixels() / 3;
		inflater = LayoutInflater.from(activity);
		
		praisedIcon = activity.getResources().getDrawable(R.drawable.ic_my_collect);
		// Bounds are set to each drawable's minimum size, because a Drawable with empty bounds
		// draws nothing.
		praisedIcon.setBounds(0, 0, praisedIcon.getMinimumWidth(), praisedIcon.getMinimumHeight());
		
		praiseIcon = activity.getResources().getDrawable(R.drawable.ic_collect);
		praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
	}

	public void setItems(List<MyShowCarItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty until setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ShowCarViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_item_show_car, null);
			viewHolder = new ShowCarViewHolder();
			viewHolder.collectCount = (TextView) convertView.findViewById(R.id.tv_collect_num);
			viewHolder.showCarName = (TextView)convertView.findViewById(R.id.tv_show_car_name);
			viewHolder.photoGrid = (GridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShowCarViewHolder) convertView.getTag();
		}
		
		final MyShowCarItem item = items.get(position);
		
		viewHolder.showCarName.setText(item.getTopic());
		viewHolder.showCarName.setSelected(true);
		viewHolder.collectCount.setText(item.getPraise());
		Log.e("isPraise>>>>>>>>>>>>>>>>", item.getIsPraise()+"ff");
		List<FriendCirclePicItem> piclist = item.getPiclist();
		
		// A new picture adapter is made on every bind, so a recycled row always reflects this
		// item's own piclist.
		FriendCirclePicAdapter adapter = new FriendCirclePicAdapter(piclist,activity);
		int gridViewLength = adapter.getCount();
		// Grid width is (screen width / 3) × picture count, matching numColumns, and NO_STRETCH
		// keeps each column at its fixed width. For example, 1080 px with 4 photos gives 1440 px,
		// wider than the screen. The 3 px spacing is not counted in that width, and zero pictures
		// give zero width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					app.getWidthPixels() / 3 * gridViewLength, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
		viewHolder.photoGrid.setLayoutParams(params);
		viewHolder.photoGrid.setColumnWidth(columnWidth);
		viewHolder.photoGrid.setHorizontalSpacing(horizontalSpacing);
		viewHolder.photoGrid.setStretchMode(GridView.NO_STRETCH);
		viewHolder.photoGrid.setNumColumns(gridViewLength);
		viewHolder.photoGrid.setAdapter(adapter);
		// The listener captures this row's item and position, so a tap on any photo opens the same
		// post.
		viewHolder.photoGrid.setOnItemClickListener(new ShowCarItemClickListener(this, item , position));
		return convertView;
	}

	class ShowCarViewHolder {
		TextView collectCount;
		TextView showCarName;
		GridView photoGrid;
	}
}
