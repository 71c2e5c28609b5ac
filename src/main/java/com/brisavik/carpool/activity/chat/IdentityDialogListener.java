/*
 * Dialog button listener that opens IdentityActivity unless the stored type is "1"; with type "1"
 * the click starts nothing.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.user.IdentityActivity;

class IdentityDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    private final String type;

    IdentityDialogListener(ChatActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // type must not be null, because equals is called on it directly.
        if (!type.equals("1")) {
            Intent intent = new Intent(activity.mContext, IdentityActivity.class);
            activity.startActivity(intent);
        }
    }
}
