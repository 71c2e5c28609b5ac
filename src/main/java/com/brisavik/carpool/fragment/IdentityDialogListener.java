/*
 * Dialog button handler for CarpoolFragment that opens IdentityActivity unless the flag fixed at
 * construction is "1"; it does not check which button was pressed, so every button acts alike.
 */
package com.brisavik.carpool.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.user.IdentityActivity;

class IdentityDialogListener implements
		DialogInterface.OnClickListener {
	final CarpoolFragment fragment;
	private final String flag;

	IdentityDialogListener(CarpoolFragment fragment,String flag) {
		super();
		this.fragment = fragment;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (!flag.equals("1")) {
			Intent openIdentityIntent = new Intent(fragment.context,
					IdentityActivity.class);
			fragment.startActivity(openIdentityIntent);
		}

	}
}
