/*
 * Positive action of the delete confirmation: removes the entry at the stored index from the
 * activity's placeList and refreshes the adapter.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;

class PlaceDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final int position;
    final PlaceDeleteClickListener parent;

    PlaceDeleteConfirmListener(PlaceDeleteClickListener clickListener, int index) 
    {
        super();
        parent = clickListener;
        position = index;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // notifyDataSetChanged must follow the removal so the adapter re-reads the shortened
        // placeList and the list view redraws.
        parent.holder.activity.placeList.remove(position);
        parent.holder.notifyDataSetChanged();
    }
}
