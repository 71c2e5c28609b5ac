/*
 * Dialog button listener that passes the state id captured at construction, a fixed endpoint URL
 * and empty content to SelfStateActivity.submitStatus. It does not check which button was pressed.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;

class DeleteStateDialogListener implements DialogInterface.OnClickListener {
	final SelfStateActivity activity;
	private final String stateId;

	DeleteStateDialogListener(SelfStateActivity s, String stateId2) {
		activity = s;
		stateId = stateId2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitStatus(stateId, "http://api.service.example/Carpool/appVideo/delStatus.do", "");
	}
}
