/*
 * Switches ChatActivity's add/send button image as the message text changes. Only onTextChanged
 * does work.
 */
package com.brisavik.carpool.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.brisavik.carpool.R;

class ChatInputWatcher implements TextWatcher {
	final ChatActivity activity;

	ChatInputWatcher(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The add-content icon shows only when the box is empty and session_id differs from the
		// stored "auser_id" value. Typed text, or a session equal to that id, shows the send icon.
		if (arg0.length() == 0 && !activity.session_id.equals(activity.mApplication.getShareValue("auser_id"))) {
			activity.iv_add_send.setImageResource(R.drawable.ic_add_content);
		} else {
			activity.iv_add_send.setImageResource(R.drawable.btn_send);

		}
	}
}
