/*
 * Binds a list of MyFellowBean records to rows of the club item layout, showing each record's
 * name, join conditions and avatar. Callers hand over the whole list through setFellows, which
 * also asks the list view to redraw. getView reuses recycled rows through a holder stored in the
 * view's tag.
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

public class FellowAdapter extends BaseAdapter {

	private List<MyFellowBean> fellows;
	private LayoutInflater inflater;
	private Context context;

	public FellowAdapter(Context c) {
		context = c;
		inflater = LayoutInflater. from(c);
	}
	
	public void setFellows(List<MyFellowBean> fellows) {
		this.fellows = fellows;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem and getView
		// are not reached before setFellows gives a list.
		return fellows == null ? 0 : fellows.size();
	}

	public Object getItem(int position) {
		return fellows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FellowViewHolder h = null;
		if (convertView == null) {
			// A new row is inflated only when there is nothing to recycle. Its child views are
			// looked up once and stored in the tag, so reused rows skip findViewById.
			convertView = inflater.inflate(R.layout.lv_item_club, null);
			h = new FellowViewHolder();
			h.head = ((ImageView) convertView.findViewById(R.id.club_head));
			h.name = ((TextView) convertView.findViewById(R.id.club_name));
			h.location = ((TextView) convertView
					.findViewById(R.id.club_location));
			h.distance = ((TextView) convertView
					.findViewById(R.id.club_distance));
			convertView.setTag(h);
		} else {
			h = (FellowViewHolder) convertView.getTag();
		}
		MyFellowBean bean = fellows.get(position);
		h.name.setText(bean.fellow_name);
		// The location field of the shared layout is always hidden here, and the distance field is
		// used to show the join conditions.
		h.location.setVisibility(View.GONE);
		h.distance.setText(bean.join_conditions);
		// The placeholder is set explicitly when there is no path because a recycled row would
		// otherwise keep the previous fellow's avatar.
		if (!BaseHelper.isNull(bean.path))
			PhotoLoader.displayImage(bean.path, h.head, R.drawable.ic_chat_head);
		else
			h.head.setImageResource(R.drawable.ic_chat_head);
		return convertView;
	}

	class FellowViewHolder {
		ImageView head;
		TextView name;
		TextView location;
		TextView distance;
	}
}
