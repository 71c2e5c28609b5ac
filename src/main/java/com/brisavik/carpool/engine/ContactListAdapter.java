/*
 * Lists ContactItem entries in a plain adapter, one row per item, reading the given list directly
 * for count, lookup and binding. getView inflates the add-people row layout only when no recycled
 * view is offered and caches its avatar, name and sex views in a ContactListHolder tag. It then
 * rebinds the avatar image, nickname and sex icon for the requested position.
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
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.RoundImageView;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

	Context context;
	ArrayList<ContactItem> contacts;
	LayoutInflater inflater;

	public ContactListAdapter(Context context,
			ArrayList<ContactItem> contacts) {
		this.context = context;
		this.contacts = contacts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is reordered or shrunk.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactListHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_add_peole, null);
			holder = new ContactListHolder();
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.iv_car_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.iv_friend_sex);
			convertView.setTag(holder);
		} else {
			holder = (ContactListHolder) convertView.getTag();
		}
		ContactItem item = contacts.get(position);
		PhotoLoader.displayImage(item.path, holder.avatarView,
				R.drawable.ic_chat_head);
		holder.nameView.setText(item.nickname);
		// sex must not be null. "00" shows the male icon and "01" the female one. Any other code
		// clears the icon.
		String sex = item.sex;
		if (sex.equals("00")) {
			holder.sexView.setImageResource(R.drawable.ic_male);
		} else if (sex.equals("01")) {
			holder.sexView.setImageResource(R.drawable.ic_female);
		} else {
			holder.sexView.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * View references stored in each row's tag, so rebinding skips the view lookups.
	 */
	class ContactListHolder {
		RoundImageView avatarView;
		TextView nameView;
		ImageView sexView;
	}
}
