/*
 * Confirm button of a dialog in SendWayActivity: it publishes the route with code "01" when
 * wayType is "car" and "00" for any other type, then dismisses the dialog.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class SendWayTypeClickListener implements android.view.View.OnClickListener {
    final SendWayActivity activity; 
    private final Dialog dialog;

    SendWayTypeClickListener(SendWayActivity sendWayActivity, Dialog shownDialog) 
    {
        super();
        activity = sendWayActivity;
        dialog = shownDialog;
    }

    public void onClick(View view) 
    {
        if (activity.wayType.equals("car"))
            activity.publishLine("01");
        else
            activity.publishLine("00");
        // The dialog closes only after publishLine has returned.
        dialog.dismiss();
    }
}
