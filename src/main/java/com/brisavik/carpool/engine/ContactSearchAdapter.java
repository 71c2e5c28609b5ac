/*
 * Backs a search result list: the caller hands in matches through setContacts, which swaps the
 * list and asks the view to redraw. Each row shows the contact's head image, nickname and status
 * text, with its views cached in a SearchViewHolder tag on first inflation. Head images go through
 * the application's shared FinalBitmap, which is fetched once in the constructor.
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
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseHelper;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContactSearchAdapter extends BaseAdapter {

	private List<ContactItem> contacts;
	private LayoutInflater inflater;
	private CarApplication application;
	private FinalBitmap finalBitmap;

	public ContactSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		application = CarApplication.getInstance();
		finalBitmap = application.getFinalBitmap();
	}

	/**
	 * The list is held by reference, not copied, and passing null empties the adapter again, since
	 * getCount treats null as zero rows.
	 */
	public void setContacts(List<ContactItem> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setContacts the list is null, and reporting zero rows keeps the list
		// view from calling getView on it.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_search, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_search_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_search_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_search_content);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		ContactItem item = contacts.get(position);
		// When BaseHelper.isNull reports the path as missing, the image is cleared so that a
		// recycled row does not keep the previous contact's head.
		if (!BaseHelper.isNull(item.path))
			finalBitmap.display(holder.headView, item.path);
		else
			holder.headView.setImageDrawable(null);
		holder.nameView.setText(item.nickname);
		holder.contentView.setText(item.status_content);
		return convertView;
	}

	class SearchViewHolder {
		private ImageView headView;
		private TextView nameView;
		private TextView contentView;
	}
}
