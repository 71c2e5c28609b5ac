/*
 * Click listener that only dismisses the dialog handed to it; nothing is sent and StartActivity's
 * fields stay unchanged.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class StartDismissListener implements android.view.View.OnClickListener {
    final StartActivity activity;
    private final Dialog dialog;

    StartDismissListener(StartActivity startActivity, Dialog shownDialog) {
        super();
        activity = startActivity;
        dialog = shownDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
