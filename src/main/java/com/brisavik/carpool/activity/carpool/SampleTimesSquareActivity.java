/*
 * Shows a CalendarPickerView spanning today to one year ahead in multiple-selection mode, with
 * nothing selected at first. Separate listener objects are wired to the buttons. Each of the three
 * mode buttons gets all three buttons and the end-of-range calendar. The dialog button gets that
 * calendar, and the done button gets only the activity. The static current field exposes the
 * running instance to other code.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.brisavik.carpool.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SampleTimesSquareActivity extends Activity {

	CalendarPickerView calendarView;

	public static SampleTimesSquareActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		current = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_calendar_picker);

		// 时间控件
		Calendar calendar = Calendar.getInstance();
		// End of the selectable range, the same date one year from now; it is also handed to the
		// listeners.
		calendar.add(Calendar.YEAR, 1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.add(Calendar.YEAR, -1);
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

		Date today = new Date();
		ArrayList<Date> arrayList = new ArrayList<Date>();

		// init takes the first and the end date; the empty list means no date is preselected.
		calendarView.init(today, calendar.getTime()).inMode(
				CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(arrayList);

		// 按钮
		Button singleDateBtn = (Button) findViewById(R.id.button_single);
		Button multiDateBtn = (Button) findViewById(R.id.button_multi);
		Button rangeBtn = (Button) findViewById(R.id.button_range);
		Button dialogBtn = (Button) findViewById(R.id.button_dialog);

		singleDateBtn
				.setOnClickListener(new SingleDateSelectClickListener(this,
						singleDateBtn, multiDateBtn, rangeBtn, calendar));
		multiDateBtn.setOnClickListener(new MultiDateSelectClickListener(this,
				singleDateBtn, multiDateBtn, rangeBtn, calendar));
		rangeBtn.setOnClickListener(new RangeDateSelectClickListener(this,
				singleDateBtn, multiDateBtn, rangeBtn, calendar));
		dialogBtn.setOnClickListener(new CalendarDialogClickListener(this,
				calendar));
		findViewById(R.id.done_button).setOnClickListener(
				new SelectedDatesConfirmClickListener(this));
	}

}
