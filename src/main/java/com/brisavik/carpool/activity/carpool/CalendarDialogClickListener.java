/*
 * Opens a modal calendar for browsing dates, starting today and bounded by the shared calendar's
 * time. It has only a neutral button, which closes the dialog, so no date is passed back.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

class CalendarDialogClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	private final Calendar calendar;

	CalendarDialogClickListener(SampleTimesSquareActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		// A null parent with attach false returns the inflated picker itself, ready to hand to the
		// dialog builder.
		CalendarPickerView dialogView = (CalendarPickerView) activity
				.getLayoutInflater().inflate(R.layout.dialog, null, false);
		dialogView.init(new Date(), calendar.getTime());

		new AlertDialog.Builder(activity)
				.setTitle("I'm a dialog!")
				.setView(dialogView)
				.setNeutralButton("Dismiss",
						new DismissDialogButtonClickListener())
				.create().show();
	}
}
