/*
 * Binds ClubItem records to list rows that show a head image, name, region and a rounded distance
 * label. setClubs replaces the whole list and triggers a redraw. getView reuses recycled rows
 * through a ClubViewHolder stored as the view tag.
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
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;

public class ClubAdapter extends BaseAdapter {
	
	private ArrayList<ClubItem> clubs;
	
	private LayoutInflater inflater;
	
	private Context context;

	public ClubAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setClubs(ArrayList<ClubItem> items) {
		this.clubs = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setClubs call, counts as empty, so the list shows no
		// rows instead of failing.
		return clubs == null ? 0 : clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return clubs.get(position);
	}

	@Override
	public long getItemId(int itemId) {
		// The row id is simply the position.
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ClubViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its four child views in a holder tag.
		// Recycled rows take the holder back, so findViewById runs only once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_item_club, null);
			viewHolder = new ClubViewHolder();
			viewHolder.clubHead = (ImageView)convertView.findViewById(R.id.club_head);
			viewHolder.clubName = (TextView)convertView.findViewById(R.id.club_name);
			viewHolder.clubLocation = (TextView)convertView.findViewById(R.id.club_location);
			viewHolder.clubDistance = (TextView)convertView.findViewById(R.id.club_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClubViewHolder) convertView.getTag();
		}

		ClubItem item = clubs.get(position);
		viewHolder.clubName.setText(item.club_name);
		viewHolder.clubLocation.setText(item.club_regional);
		
		// Values starting with "0." are multiplied by 1000 and bucketed. For example, "0.15" gives
		// 150, which shows the 200 label, and "0.7" gives 700, which shows the 1000 label. Other
		// values show the parsed double with the kilometre suffix, so "3" becomes "3.0公里".
		// parseDouble throws NumberFormatException on non-numeric text.
		if(item.distance.startsWith("0.")){
			double distance = Double.parseDouble(item.distance) * 1000;
			if(distance < 100){
				viewHolder.clubDistance.setText("100米以内");
			}else if(distance < 200){
				viewHolder.clubDistance.setText("200米以内");
			}else if(distance < 500){
				viewHolder.clubDistance.setText("500米以内");
			}else{
				viewHolder.clubDistance.setText("1000米以内");
			}
		}else{
			viewHolder.clubDistance.setText(Double.parseDouble(item.distance)+"公里");
		}
		
		// Without a path, the default head is set explicitly; otherwise a recycled row would keep
		// the previous club's image. The same default is also passed to the loader as its
		// fallback.
		if(!BaseHelper.isNull(item.path)){
			PhotoLoader.loadImage(item.path,
					viewHolder.clubHead,R.drawable.ic_chat_head);
		}else{
			viewHolder.clubHead.setImageResource(R.drawable.ic_chat_head);
		}
		
		return convertView;
	}
	
	class ClubViewHolder{
		ImageView clubHead;
		TextView clubName;
		TextView clubLocation;
		TextView clubDistance;
	}
}
