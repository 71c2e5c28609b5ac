/*
 * Runs when the delete dialog is confirmed. It reads the album id of the post at the stored row
 * index, passes the id and the index to the activity's delete method, then dismisses the dialog.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.FriendCircleItem;

import java.util.ArrayList;

class DeleteConfirmOkListener implements android.content.DialogInterface.OnClickListener {
    final DeleteConfirmClickListener parent;
    private final ArrayList circleItems;
    private final Integer position;

    DeleteConfirmOkListener(DeleteConfirmClickListener deleteconfirmclicklistener, ArrayList arraylist, Integer integer) {
        parent = deleteconfirmclicklistener;
        circleItems = arraylist;
        position = integer;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The index is resolved against circleItems at click time, so it refers to whichever item
        // is in that slot then.
        String s = ((FriendCircleItem) circleItems.get(position.intValue())).getAlbum_id();
        parent.activity.delete(s, position);
        dialoginterface.dismiss();
    }
}
