/*
 * Handles the confirm button of the search detail dialog. In pass mode it creates the order
 * directly; otherwise it opens the place-setting screen with the selected line item.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;
import android.content.Intent;

class PassSearchDialogClickListener implements DialogInterface.OnClickListener {
	final PassSearchDetailActivity activity;

	PassSearchDialogClickListener(PassSearchDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface li, int i) {

		// isPass is read when the button is clicked, so a change to it after the dialog is shown
		// still takes effect.
		if (activity.isPass) {
			activity.createOrder();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity.mContext, PassSetPlaceActivity.class);
			intent.putExtra("item", activity.item);
			activity.startActivity(intent);
		}
	}
}
