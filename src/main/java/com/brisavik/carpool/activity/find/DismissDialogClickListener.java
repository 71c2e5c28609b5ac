/*
 * Closes MemberDetailActivity's dialogBuilder dialog on any click of the view this listener is
 * attached to.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MemberDetailActivity activity;
    DismissDialogClickListener(MemberDetailActivity memberdetailactivity) {
        this.activity = memberdetailactivity;
    }


    @Override
    public void onClick(View v) {
        activity.dialogBuilder.dismiss();
    }

}
