/*
 * Starts SearchFriendActivity with the typed text as "name" and the fixed extras type "02" and key
 * "contact"; empty text shows a toast instead.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.SearchFriendActivity;
import com.brisavik.carpool.util.BaseHelper;

class ContactSearchClickListener implements View.OnClickListener {
	final ContactFragment fragment;

	ContactSearchClickListener(ContactFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String name = fragment.searchEdit.getText().toString();
		// Only a zero-length string is rejected; text made only of spaces still starts the search.
		if (name.isEmpty()) {
			BaseHelper.shortToast(fragment.context, "搜索条件不能为空");
		} else {
			Intent intent = new Intent(fragment.context, SearchFriendActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("type", "02");
			intent.putExtra("key", "contact");
			fragment.startActivity(intent);
		}
	}
}
