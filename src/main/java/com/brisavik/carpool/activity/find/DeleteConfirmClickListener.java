/*
 * Asks the user to confirm deleting a feed post before any request is made. The AlertDialog's
 * positive button hands the row index to DeleteConfirmOkListener, and its negative button only
 * closes the dialog.
 */
package com.brisavik.carpool.activity.find;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.util.BaseListAdapter;

import java.util.ArrayList;

class DeleteConfirmClickListener implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;
    private final ArrayList circleItems;

    DeleteConfirmClickListener(FindfirendActivity01 findfirendactivity01, ArrayList arraylist) {
        activity = findfirendactivity01;
        circleItems = arraylist;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        // A new dialog is built for each tap, so each dialog holds the index of the row it was
        // opened for.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
        builder.setTitle("");
        builder.setPositiveButton("", new DeleteConfirmOkListener(this, circleItems, integer));
        builder.setNegativeButton("", new DialogDismissListener(this));
        builder.create().show();
    }
}
