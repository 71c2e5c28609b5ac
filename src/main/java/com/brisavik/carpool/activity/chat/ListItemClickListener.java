/*
 * Tapping a message row hides the soft keyboard, the image panel and the voice tool; unlike a
 * touch on the input view, it leaves the emoji pager and faceFlag unchanged.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ListItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getCurrentFocus() must not be null here, because its window token is read directly.
        activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
        activity.imageLayout.setVisibility(View.GONE);
        activity.voiceTool.closeTool();
    }
}
