/*
 * Shows a list of MyClubBean entries as lv_item_club rows with name, car type and region, join
 * conditions and a head image. setClubs replaces the list and refreshes; removeClub deletes by
 * position and refreshes, so setClubs must have been called first. getView reuses recycled rows
 * through the ClubViewHolder kept in each row's tag.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.MyClubBean;
import com.brisavik.carpool.util.BaseHelper;

import java.util.List;

/**
 * 车社的适配器
 */
public class MyClubAdapter2 extends BaseAdapter {
	private List<MyClubBean> clubs;
	private Context context;
	private LayoutInflater inflater;

	public MyClubAdapter2(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
	}
	/**
	 * pos must be a valid index of the current list; the rows after it shift up by one.
	 */
	public void removeClub(int pos){
		clubs.remove(pos);
		notifyDataSetChanged();
	}
	public void setClubs(List<MyClubBean> clubs) {
		this.clubs = clubs;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return (clubs == null) ? 0 : clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return clubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubViewHolder holder = null;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.lv_item_club, null);
			holder = new ClubViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.club_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.club_name);
			holder.locationView = (TextView) convertView.findViewById(R.id.club_location);
			holder.distanceView = (TextView) convertView.findViewById(R.id.club_distance);
			convertView.setTag(holder);
		}else{
			holder = (ClubViewHolder) convertView.getTag();
		}
		MyClubBean bean = clubs.get(position);
		holder.nameView.setText(bean.club_name);
		// The two fields are joined with a slash, e.g. SUV and North give SUV/North.
		holder.locationView.setText(bean.car_type+"/"+bean.club_regional);
		// The distance view shows the join_conditions text.
		holder.distanceView.setText(bean.join_conditions);
		// The head image is loaded only when path is non-empty; otherwise the default head is
		// shown.
		if (!BaseHelper.isNull(bean.path)) {
			PhotoLoader.loadImage(bean.path, holder.headView, R.drawable.ic_chat_head);
		} else {
			holder.headView.setImageResource(R.drawable.ic_chat_head);
		}
		return convertView;
	}

	class ClubViewHolder{
		ImageView headView;
		TextView nameView;
		TextView locationView;
		TextView distanceView;
	}
}
