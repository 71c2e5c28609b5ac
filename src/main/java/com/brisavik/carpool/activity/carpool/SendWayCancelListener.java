/*
 * Click listener for SendWayActivity that cancels the dialog passed to its constructor.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class SendWayCancelListener implements android.view.View.OnClickListener {
    final SendWayActivity activity;
    private final Dialog dialog;

    SendWayCancelListener(SendWayActivity sendWayActivity, Dialog shownDialog) 
    {
        super();
        activity = sendWayActivity;
        dialog = shownDialog;
    }

    public void onClick(View view) 
    {
        // cancel rather than dismiss, so any cancel listener set on the dialog runs before it
        // closes.
        dialog.cancel();
    }
}
