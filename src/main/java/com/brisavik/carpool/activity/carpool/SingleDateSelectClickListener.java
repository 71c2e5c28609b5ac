/*
 * Switches the shared calendar picker to single-date selection with today selected. The Single
 * button is disabled and the other two are enabled.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;
import android.widget.Button;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

class SingleDateSelectClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	private final Button singleButton;
	private final Button multipleButton;
	private final Button rangeButton;
	private final Calendar calendar;

	SingleDateSelectClickListener(SampleTimesSquareActivity activity,
			Button singleButton, Button multipleButton,
			Button rangeButton, Calendar calendar) {
		this.activity = activity;
		this.singleButton = singleButton;
		this.multipleButton = multipleButton;
		this.rangeButton = rangeButton;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		singleButton.setEnabled(false);
		multipleButton.setEnabled(true);
		rangeButton.setEnabled(true);
		// Today is used both as the lower bound and as the selection, so the selection always sits
		// at the first allowed day.
		activity.calendarView.init(new Date(), calendar.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
	}
}
