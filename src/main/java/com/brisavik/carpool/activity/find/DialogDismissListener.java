/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog and
 * never reads the stored parent.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final DeleteConfirmClickListener parent;

    DialogDismissListener(DeleteConfirmClickListener deleteconfirmclicklistener) {
        parent = deleteconfirmclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
