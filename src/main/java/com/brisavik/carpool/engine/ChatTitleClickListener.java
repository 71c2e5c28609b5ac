/*
 * Handles taps on a contact row's title: when the tapped view's id is the title, it calls getChat
 * on the adapter's application with the adapter's context and the contact's user_id, and any other
 * id is ignored.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SortModel;

class ChatTitleClickListener implements View.OnClickListener {
    final SortContactAdapter adapter;
    private final SortModel model;

    ChatTitleClickListener(SortContactAdapter adapter, SortModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                adapter.application.getChat(adapter.context, model.contactItem.user_id);
                break;
        }
    }
}
