/*
 * Lists nearby people in item_find_open_sex rows with avatar, nickname, car id and distance.
 * setNearPeople swaps the list and refreshes, and getView recycles rows through a holder in each
 * row's tag, loading avatars with the application's FinalBitmap. Until a list is set, the adapter
 * reports three rows that are inflated but never filled.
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
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.NearPeopleItem;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NearPeopleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private CarApplication carApplication;
	private ArrayList<NearPeopleItem> nearPeople;
	private FinalBitmap bitmapLoader;

	public NearPeopleAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		carApplication = CarApplication.getInstance();
		bitmapLoader = carApplication.getFinalBitmap();
	}

	public void setNearPeople(ArrayList<NearPeopleItem> nearPeople) {
		this.nearPeople = nearPeople;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list, three rows are reported; getView skips its fill step for them, so they
		// keep their layout defaults.
		return null == nearPeople ? 3 : nearPeople.size();
	}

	@Override
	public Object getItem(int position) {
		return nearPeople.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearPeopleViewHolder viewHolder = null;
		// Only a newly inflated row has its children looked up; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new NearPeopleViewHolder();
			convertView = inflater.inflate(R.layout.item_find_open_sex, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.carId = (TextView) convertView.findViewById(R.id.tv_car_id);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NearPeopleViewHolder) convertView.getTag();
		}
		if (nearPeople != null) {
			NearPeopleItem nearPeopleItem = nearPeople.get(position);
			// All spaces are stripped from the path first, so a path of only spaces counts as
			// empty and falls back to the default head.
			String path = nearPeopleItem.path.replace(" ", "");
			if (!"".equals(path)) {
				// Loading by path replaces whatever image a recycled row showed; the else branch
				// does the same with the default head.
				bitmapLoader.display(viewHolder.head, path);
			} else {
				viewHolder.head.setImageResource(R.drawable.ic_chat_head);
			}

			viewHolder.nickname.setText(nearPeopleItem.nickname);
			viewHolder.carId.setText(nearPeopleItem.car_id);
			viewHolder.distance.setText(nearPeopleItem.distance);
		}

		return convertView;
	}

	class NearPeopleViewHolder {
		private ImageView head;
		private TextView nickname;
		private TextView carId;
		private TextView distance;
	}

}
