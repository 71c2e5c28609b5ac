/*
 * Asks for confirmation before deleting a post. The positive button calls PhotoDetails.delete with
 * the post's album id and list position, then closes the dialog; the negative button only closes
 * it.
 */
package com.brisavik.carpool.activity.find;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brisavik.carpool.util.BaseListAdapter;

class DeleteAlbumClickListener implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    DeleteAlbumClickListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, final Integer position, Object values) {
        AlertDialog.Builder builder = new AlertDialog.Builder(photoDetails.mContext);
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is final so this callback, which runs later, can read the tapped index,
                // and the album id is looked up in the list at confirm time.
                photoDetails.delete(photoDetails.list.get(position).getAlbum_id(), position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", null);
        builder.create().show();
    }
}
