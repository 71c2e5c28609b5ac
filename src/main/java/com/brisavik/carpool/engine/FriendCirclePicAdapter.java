/*
 * Feeds a grid of FriendCirclePicItem photos. Each cell inflates the car grid item once and keeps
 * its RoundImageView in a PicViewHolder tag. On every bind it sizes that view from the screen
 * width reported by CarApplication and loads the item's path through PhotoLoader, with the car
 * drawable passed alongside. A null picture list is treated as empty.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.util.RoundImageView;

import java.util.List;

public class FriendCirclePicAdapter extends BaseAdapter {

	private List<FriendCirclePicItem> pics;
	Context context;
	LayoutInflater inflater;
	CarApplication application;

	public FriendCirclePicAdapter(List<FriendCirclePicItem> pics, Context context) {
		this.pics = pics;
		this.context = context;
		application = CarApplication.getInstance();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pics == null ? 0 : pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_item_car, null);
			holder = new PicViewHolder();
			holder.photoView = (RoundImageView) convertView
					.findViewById(R.id.img_car);
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}

		// Cell size is a third of the screen width less a margin, recomputed on every bind. With a
		// 1080 px wide screen the cell is (1080-60)/3 = 340 wide and (1080-40)/3 = 346 high after
		// integer division.
		LinearLayout.LayoutParams layPara = new LinearLayout.LayoutParams(
				(application.getWidthPixels() - 60) / 3,
				(application.getWidthPixels() - 40) / 3);
		holder.photoView.setLayoutParams(layPara);

		PhotoLoader.displayImage(pics.get(position).getPath(),
				holder.photoView,R.drawable.ic_car);
		return convertView;
	}

	class PicViewHolder {
		RoundImageView photoView;
	}
}
