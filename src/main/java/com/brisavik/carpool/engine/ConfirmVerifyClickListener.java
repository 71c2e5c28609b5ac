/*
 * Positive-button handler of the verification dialog raised by VerifyRequestClickListener, acting
 * on the row captured when that row was bound. If the contact's verifyfriend code is "00", it
 * sends an add-friend request of type "01" for the current user and the contact. Otherwise it
 * marks the contact type "03" in the local ContactDao and adds a roster entry. Both branches then
 * drop the row from the adapter's list and post a DeletePhoneEvent carrying that list.
 */
package com.brisavik.carpool.engine;

import android.content.DialogInterface;

import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.util.DeletePhoneEvent;

import de.greenrobot.event.EventBus;

class ConfirmVerifyClickListener implements DialogInterface.OnClickListener {
    final VerifyRequestClickListener parentListener;
    private final SortModel model;
    private final int position;

    ConfirmVerifyClickListener(VerifyRequestClickListener parentListener, SortModel model, int position) {
        this.parentListener = parentListener;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ContactDao dao = new ContactDao(parentListener.adapter.application);
        ContactItem cItem = model.contactItem;
        if (cItem.getVerifyfriend().equals("00")) {// 同意好友服务器处理
            parentListener.adapter.requestAddFriend(parentListener.adapter.application.getUserId_2(), cItem.user_id, "01");
            // Removal is by the index captured at bind time, so the list must not have shifted
            // between binding and confirmation.
            parentListener.adapter.models.remove(position);
            EventBus.getDefault().post(new DeletePhoneEvent(parentListener.adapter.models));
        } else {
            dao.updateContactType("03", cItem.getUser_id());
            parentListener.adapter.addRosterEntry(cItem.getUser_id());
            parentListener.adapter.models.remove(position);
            EventBus.getDefault().post(new DeletePhoneEvent(parentListener.adapter.models));
        }
    }
}
