/*
 * Re-runs the club search on every text change in SerchActivity. The current club list is emptied,
 * then loadClubs is called with two empty leading arguments, the page count, the application's
 * longitude, latitude and getUserId_2 value, and the typed text.
 */
package com.brisavik.carpool.activity.find;

import android.text.Editable;
import android.text.TextWatcher;

	class SerchClubTextWatcher implements TextWatcher {
		final SerchActivity activity;

		SerchClubTextWatcher(SerchActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String serch_content = s.toString();
			if (activity.clubs.size() > 0) {
				activity.clubs.clear();
			}
			activity.loadClubs("", "", activity.pageCount + "",
					activity.mApplication.getLongitude(),
					activity.mApplication.getLatitude(),
					activity.mApplication.getUserId_2(),
					serch_content);
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
