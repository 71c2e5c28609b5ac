/*
 * Opens the detail screen for a tapped fellow row. It reads the FellowBean from the fragment's
 * shared fellows list and passes its id, name, ownership and join flags to ClubDetailActivity.
 * Type "02" tags the item as a fellow rather than a club, as the club listeners send "01".
 */
package com.brisavik.carpool.fragment.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.find.ClubDetailActivity;
import com.brisavik.carpool.domain.FellowBean;

class FellowItemClickListener implements
		AdapterView.OnItemClickListener {
	final HotOrNearFellowFragment fragment;

	FellowItemClickListener(HotOrNearFellowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's first row is its header
		FellowBean fellowBean = fragment.fellows.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("club_id", fellowBean.fellow_id);
		intent.putExtra("title", fellowBean.fellow_name);
		intent.putExtra("type", "02");
		intent.putExtra("status", fellowBean.isMy);
		intent.putExtra("isJoin", fellowBean.isJoin);
		// The index sent is the one used for the list lookup, not the raw row, so a tap on row 3
		// sends "2".
		intent.putExtra("position", String.valueOf(position - 1));
		intent.putExtra("judgment", "01");
		intent.setClass(fragment.getActivity(), ClubDetailActivity.class);
		fragment.startActivity(intent);
	}
}
