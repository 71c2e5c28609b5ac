/*
 * Binds a list of MyFellowBean entries to rows of the lv_item_club layout, reusing inflated rows
 * through a view holder kept in each row's tag. The owner supplies data with setFellows and can
 * drop a row with removeItem, and both redraw the list. Each row shows the fellow's name, the join
 * conditions in the distance slot, and a head image loaded from the bean's path or a default
 * drawable.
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
import com.brisavik.carpool.domain.MyFellowBean;
import com.brisavik.carpool.util.BaseHelper;

import java.util.List;

public class FellowAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private List<MyFellowBean> fellows;

	public FellowAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The position must be inside the current list, and setFellows must have been called first.
	 * The adapter keeps the list it was given, so the caller's own list loses the entry too.
	 */
	public void removeItem(int position) {
		fellows.remove(position);
		this.notifyDataSetChanged();
	}

	public void setFellows(List<MyFellowBean> fellows) {
		this.fellows = fellows;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list before setFellows counts as empty, so the ListView shows no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		FellowViewHolder viewHolder = null;
		if (convertView == null) {
			// A row is inflated only when the ListView offers no recycled view. Its child views
			// are looked up once and cached in the tag.
			convertView = inflater.inflate(R.layout.lv_item_club, null);
			viewHolder = new FellowViewHolder();

			viewHolder.headView = (ImageView) convertView.findViewById(R.id.club_head);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.club_name);

			viewHolder.locationView = (TextView) convertView.findViewById(R.id.club_location);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.club_distance);

			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (FellowViewHolder) convertView.getTag();
		}

		final MyFellowBean fellow = fellows.get(position);

		viewHolder.nameView.setText(fellow.fellow_name);

		// Location is hidden on every bind, whether the row is new or recycled.
		viewHolder.locationView.setVisibility(View.GONE);

		// the distance column shows the join conditions
		viewHolder.distanceView.setText(fellow.join_conditions);

		// Without a path the default head is set directly. This also replaces any image left over
		// from a recycled row.
		if (!BaseHelper.isNull(fellow.path)) {

			PhotoLoader.load(fellow.path, viewHolder.headView, R.drawable.ic_chat_head);
		} else {
			viewHolder.headView.setImageResource(R.drawable.ic_chat_head);
		}

		return convertView;
	}

	class FellowViewHolder {

		TextView nameView;
		TextView locationView;
		TextView distanceView;
		ImageView headView;

	}
}
