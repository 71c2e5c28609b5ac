/*
 * Dialog button listener for CarSearchDetailActivity that opens IdentityActivity unless the status
 * string it was built with is "1"; for "1" the click starts nothing.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.user.IdentityActivity;

class CarSearchDetailDialogListener implements android.content.DialogInterface.OnClickListener {
    final CarSearchDetailActivity activity;

    /**
     * Fixed at construction; onClick compares it with "1" to decide whether the identity screen
     * opens.
     */
    private final String status;

    CarSearchDetailDialogListener(CarSearchDetailActivity carSearchDetailActivity, String s) 
    {
        super();
        activity = carSearchDetailActivity;
        status = s;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (!status.equals("1")) {
            Intent intent = new Intent(((CarSearchDetailActivity) (activity)).mContext, IdentityActivity.class);
            activity.startActivity(intent);
        }
    }
}
