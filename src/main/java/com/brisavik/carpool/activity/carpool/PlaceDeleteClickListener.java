/*
 * Click listener for a row's delete control in SendWayActivity's place list: it only shows a
 * confirmation dialog, and PlaceDeleteConfirmListener removes the captured position.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

import com.brisavik.carpool.util.BaseHelper;

class PlaceDeleteClickListener implements android.view.View.OnClickListener {
    final SendWayActivity.PlaceAdapter holder;

    private final int position;

    /**
     * position is captured when the listener is created, so it is the row index at bind time.
     */
    PlaceDeleteClickListener(SendWayActivity.PlaceAdapter placeAdapter, int index) {
        holder = placeAdapter;
        position = index;
    }

    public void onClick(View view) {
        BaseHelper
        .createDialog(((SendWayActivity) (holder.activity)).mContext, "", "\u786E\u5B9A\u8981\u5220\u9664\u5417\uFF1F", android.R.drawable.ic_dialog_alert, new PlaceDeleteConfirmListener(this, position))
        .show();
    }
}
