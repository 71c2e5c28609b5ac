/*
 * Backs a list of fellows: setFellows swaps in a new list and refreshes the view, and getView
 * fills each row with the name, a fixed location label, a distance text in buckets and an avatar.
 * Rows are inflated once and their child views cached in a ClubHolder tag, so later calls only
 * rebind data.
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
import com.brisavik.carpool.domain.FellowBean;
import com.brisavik.carpool.util.BaseHelper;

import java.util.List;

public class ClubListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	
	private List<FellowBean> fellows;

	public ClubListAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setFellows(List<FellowBean> fellows) {
		this.fellows = fellows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setFellows is first called, reports zero rows.
		return fellows == null ? 0 : fellows.size();
	}

	@Override
	public Object getItem(int position) {
		return fellows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ClubHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.lv_item_club, null);
			holder = new ClubHolder();
			holder.headView = (ImageView) view.findViewById(R.id.club_head);
			holder.nameView = (TextView) view.findViewById(R.id.club_name);
			holder.locationView = (TextView) view.findViewById(R.id.club_location);
			holder.distanceView = (TextView) view.findViewById(R.id.club_distance);
			view.setTag(holder);
		}else{
			holder = (ClubHolder) view.getTag();
		}
		FellowBean bean = fellows.get(position);
		holder.nameView.setText(bean.fellow_name);
		holder.locationView.setText("山东济南");
		// Distances arrive as strings in kilometres, and a leading "0." marks under one kilometre;
		// for example "0.35" becomes 350 metres and shows the 500-metre bucket. Anything else,
		// such as "2.5" or "0", is parsed as a double and printed with the kilometre suffix,
		// giving "2.5公里" or "0.0公里".
		if(bean.distance.startsWith("0.")){
			// 小于1km时，显示具体范围
			double number = Double.parseDouble(bean.distance) * 1000;
			// Buckets are tested upward with strict less-than, so exactly 100 metres lands in the
			// 200 bucket, and anything from 500 up to under 1000 shows the 1000 bucket.
			if(number < 100) {
				holder.distanceView.setText("100米以内");
			}else if(number < 200){
				holder.distanceView.setText("200米以内");
			}else if(number < 500){
				holder.distanceView.setText("500米以内");
			}else{
				holder.distanceView.setText("1000米以内");
			}
		} else{
			// 单位为 km 
			holder.distanceView.setText(Double.parseDouble(bean.distance) + "公里");
		}
		// Both branches set the avatar, so a recycled row never keeps the previous fellow's
		// picture; the head drawable is also passed to the loader as its fallback.
		if(!BaseHelper.isNull(bean.path)){
			PhotoLoader.displayImage(bean.path, holder.headView, R.drawable.ic_chat_head);
		}else{
			holder.headView.setImageResource(R.drawable.ic_chat_head);
		}
		return view;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ClubHolder{
		TextView nameView;
		TextView locationView;
		TextView distanceView;
		ImageView headView;
	}

}
