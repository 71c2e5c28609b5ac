/*
 * Shows a list of clubs in lv_item_club rows with name, car type and region, join conditions and a
 * head image. setClubs swaps the list and refreshes, and getView recycles rows through a holder
 * kept in each row's tag.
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

/*
 * 俱乐部列表适配器
 */
public class ClubListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyClubBean> clubs;
	private Context context;

	public ClubListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setClubs(List<MyClubBean> clubs) {
		this.clubs = clubs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the adapter can be attached before setClubs runs.
		return null == clubs ? 0 : clubs.size();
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
		// Child views are looked up only when a row is inflated; recycled rows reuse the holder
		// stored with setTag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.lv_item_club, null);
			holder = new ClubViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.club_head);
			holder.name = (TextView) convertView.findViewById(R.id.club_name);
			holder.location = (TextView) convertView.findViewById(R.id.club_location);
			holder.distance = (TextView) convertView.findViewById(R.id.club_distance);

			convertView.setTag(holder);
		} else {
			holder = (ClubViewHolder) convertView.getTag();
		}

		MyClubBean club = clubs.get(position);
		holder.name.setText(club.club_name);
		// Car type and region are joined with a slash, e.g. "SUV" and "East" give "SUV/East".
		holder.location.setText(club.car_type + "/" + club.club_regional);
		// The view held as distance is filled with the club's join conditions.
		holder.distance.setText(club.join_conditions);
		// Without a path the default head is set directly, so a recycled row never keeps another
		// club's image.
		if (!BaseHelper.isNull(club.path)) {
			PhotoLoader.displayImage(club.path, holder.head, R.drawable.ic_chat_head);
		} else {
			holder.head.setImageResource(R.drawable.ic_chat_head);
		}
		return convertView;
	}

	class ClubViewHolder {
		TextView name;
		TextView location;
		TextView distance;
		ImageView head;
	}
}
