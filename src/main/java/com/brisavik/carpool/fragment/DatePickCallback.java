package com.brisavik.carpool.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked licence date into the label, in the same "year-month-day" form that
 * CarOwnFragment shows at start (month 1-based, no zero padding).
 */
class DatePickCallback implements DatePickerDialog.OnDateSetListener {
    final CarOwnFragment fragment;

    DatePickCallback(CarOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.licenseDateView.setText(new StringBuilder().append(year).append("-")
                .append(month + 1).append("-").append(day));
    }
}
