/*
 * Positive-button listener for the my-car delete dialog. It reaches MyCarActivity through the
 * click listener's adapter and asks it to delete the album by its id, using the position captured
 * when the dialog was built. The dialog is dismissed only after the delete call has returned.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.util.DeleteCarEvent;

import de.greenrobot.event.EventBus;

class ShowCarDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final int position;
	final ShowCarDeleteClickListener parent;
	private final MyShowCarItem item;

	ShowCarDeleteConfirmListener(ShowCarDeleteClickListener showCarDeleteClickListener, MyShowCarItem item, int position) {
		this.parent = showCarDeleteClickListener;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The screen sends the deletion itself; position fills both int arguments.
		parent.adapter.activity.delete(item.getAlbum_id(),position,position);
		dialog.dismiss();
	}
}
