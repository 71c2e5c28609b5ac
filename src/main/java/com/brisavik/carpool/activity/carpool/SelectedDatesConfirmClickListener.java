/*
 * Returns the picker's selected dates to the caller as one comma-separated string of yyyy-MM-dd
 * dates, then closes the screen.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SelectedDatesConfirmClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;

	SelectedDatesConfirmClickListener(SampleTimesSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("SampleTimesSquareActivity",
				"Selected time in millis: "
						+ activity.calendarView.getSelectedDates());
		String times = "";
		List<Date> lists = activity.calendarView.getSelectedDates();
		for (Date date : lists) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Each date gets a trailing comma, so two dates build "yyyy-MM-dd,yyyy-MM-dd," before
			// the trim below.
			times += df.format(date) + ",";
		}
		// With no dates selected, times stays empty and is returned as an empty string; the last
		// comma is cut only when something was added.
		if (times.length() > 1) {
			times = times.substring(0, times.length() - 1);
		}
		Intent intent = new Intent();
		intent.putExtra("time", times);
		// RESULT_OK is set even when no dates were chosen, so the caller must handle an empty
		// "time" extra.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
