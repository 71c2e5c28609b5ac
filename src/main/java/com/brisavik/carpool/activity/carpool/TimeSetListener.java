/*
 * Stores the time picked in ChooseTimeActivity's dialog as an "HH:mm" string in the application's
 * time field and shows it in tv_time.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ChooseTimeActivity activity;

	TimeSetListener(ChooseTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		SimpleDateFormat dateTimeFmt = new SimpleDateFormat("HH:mm");
		Calendar date1 = Calendar.getInstance();
		// The date parts are irrelevant because the pattern drops them; e.g. hour 7, minute 5
		// formats as "07:05".
		date1.set(0, 0, 0, hourOfDay, minute); // 年月日时分
		String time = dateTimeFmt.format(date1.getTime());
		activity.mApplication.time = time;
		System.out.println(time + "<<<选定的时间");
		activity.tv_time.setText(time);
	}
}
