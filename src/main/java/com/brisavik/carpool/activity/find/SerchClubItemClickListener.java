/*
 * Opens ClubDetailActivity for a tapped club in SerchActivity's result list. It passes the club's
 * id, its name, type "01" and its isMy and isJoin flags as extras.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.ClubItem;

	class SerchClubItemClickListener implements AdapterView.OnItemClickListener {
		final SerchActivity activity;

		SerchClubItemClickListener(SerchActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Row positions run one ahead of the clubs list, so row 1 opens entry 0.
			ClubItem DB = activity.clubs.get(arg2-1);
			Intent intent = new Intent();
			intent.putExtra("club_id", DB.club_id);
			intent.putExtra("title", DB.club_name);
			intent.putExtra("type", "01");
			intent.putExtra("status", DB.isMy);
			intent.putExtra("isJoin", DB.isJoin);
			intent.setClass(activity, ClubDetailActivity.class);
			activity.startActivity(intent);
		}
	}
