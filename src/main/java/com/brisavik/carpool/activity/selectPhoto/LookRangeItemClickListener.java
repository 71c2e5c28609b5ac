/*
 * Applies the choice from the visible-scope option dialog. The tapped row sets the photo item's
 * look_range code, its label is copied into the scope text view, and the dialog closes.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.fragment.OptionDialogFragment;

class LookRangeItemClickListener implements AdapterView.OnItemClickListener {
	final UploadPhotoActivity activity;
	private final OptionDialogFragment fragment;

	LookRangeItemClickListener(
			UploadPhotoActivity uploadinforactivity,
			OptionDialogFragment optiondialogfragment) {
		activity = uploadinforactivity;
		fragment = optiondialogfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Row 0 maps to "02" and any other row to "01"; UploadPhotoActivity offers exactly two
		// rows.
		if (i == 0)
			activity.myPhotoChildItem.look_range = "02";
		else
			activity.myPhotoChildItem.look_range = "01";
		activity.tv_visible_scope_option
				.setText(adapterview.getItemAtPosition(i).toString());
		fragment.dismiss();
	}
}
