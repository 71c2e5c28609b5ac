/*
 * Switches the shared calendar picker to range selection and preselects two endpoints, three and
 * eight days from now. The pressed button is disabled and the other two are enabled, matching the
 * other mode listeners.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;
import android.widget.Button;

import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class RangeDateSelectClickListener implements View.OnClickListener {
	final SampleTimesSquareActivity activity;
	private final Button singleButton;
	private final Button multipleButton;
	private final Button rangeButton;
	private final Calendar calendar;

	RangeDateSelectClickListener(SampleTimesSquareActivity activity,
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
		singleButton.setEnabled(true);
		multipleButton.setEnabled(true);
		rangeButton.setEnabled(false);
		// This local calendar starts at the current time and is separate from the shared calendar
		// that sets the upper bound.
		Calendar cal = Calendar.getInstance();
		List<Date> dates = new ArrayList<Date>();
		cal.add(Calendar.DATE, 3);
		dates.add(cal.getTime());
		// The adds build on each other: +3 then +5 gives the second date 8 days out, not 5. For
		// example, opened on the 1st, the dates are the 4th and the 9th.
		cal.add(Calendar.DATE, 5);
		dates.add(cal.getTime());
		// Both preselected dates must lie inside now-to-calendar bounds, since the picker only
		// accepts selected dates within its range.
		activity.calendarView.init(new Date(), calendar.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
	}
}
