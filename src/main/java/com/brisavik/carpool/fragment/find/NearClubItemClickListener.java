/*
 * Opens ClubDetailActivity for a tapped near club row. It reads the ClubItem from the fragment's
 * clubs list and passes its id, name, ownership and join flags, with type "01" for a club.
 */
package com.brisavik.carpool.fragment.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.find.ClubDetailActivity;
import com.brisavik.carpool.domain.ClubItem;

class NearClubItemClickListener implements
		AdapterView.OnItemClickListener {
	final NearClubFragment fragment;

	NearClubItemClickListener(NearClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's first row is its header
		ClubItem clubItem = fragment.clubs.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("club_id", clubItem.club_id);
		intent.putExtra("title", clubItem.club_name);
		// Unlike the hot list listener, no position or judgment extra is sent, so the detail
		// screen gets only the club fields.
		intent.putExtra("type", "01");
		intent.putExtra("status", clubItem.isMy);
		intent.putExtra("isJoin", clubItem.isJoin);
		intent.setClass(fragment.getActivity(), ClubDetailActivity.class);
		fragment.startActivity(intent);
	}

}
