/*
 * Handles the date chosen in SearchWayActivity's date picker: it stores a Calendar for that day in
 * the activity, derives a day-of-week index into mDate and shows the date as yyyy-MM-dd in
 * tv_date.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class SearchWayDateListener implements DatePickerDialog.OnDateSetListener {
    final SearchWayActivity activity;

    SearchWayDateListener(SearchWayActivity searchWayActivity) {
        super();
        activity = searchWayActivity;
    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        // Calendar.getInstance starts from now, so set(year, month, day) keeps the current time of
        // day; month is zero-based as the picker supplies it.
        activity.calendars = Calendar.getInstance();
        activity.calendars.set(year, month, day);
        String s = (new SimpleDateFormat("yyyy-MM-dd")).format(activity.calendars.getTime());
        // Field 7 is Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, so mDate runs from 0 for Sunday
        // to 6 for Saturday.
        activity.mDate = activity.calendars.get(7) - 1;
        if (activity.mDate < 0)
            activity.mDate = 0;
        System.out.println((new StringBuilder(String.valueOf(s))).append("").toString());
        activity.tv_date.setText(s);
    }
}
