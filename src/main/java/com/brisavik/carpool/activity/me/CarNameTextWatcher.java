/*
 * Reruns CarNameActivity's brand filter on each edit of the search field; the other two callbacks
 * do nothing.
 */
package com.brisavik.carpool.activity.me;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the brand list on every change of the search field.
 */
class CarNameTextWatcher implements TextWatcher {

	final CarNameActivity activity;

	CarNameTextWatcher(CarNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Passes the whole current text rather than only the changed range, so clearing the field
		// sends an empty query.
		activity.filterList(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
