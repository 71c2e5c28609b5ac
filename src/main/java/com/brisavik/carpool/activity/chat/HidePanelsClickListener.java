/*
 * Closes the image panel, the voice tool and the emoji pager, then posts to msgHandler to show the
 * keyboard after 100 ms and scroll the message list to its last row after 300 ms.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class HidePanelsClickListener implements View.OnClickListener {
    final ChatActivity activity;

    HidePanelsClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imageLayout.setVisibility(View.GONE);
        activity.voiceTool.closeTool();
        activity.expressionViewpager.setVisibility(View.GONE);
        activity.msgHandler.postDelayed(new ScrollToBottomRunnable(this), 300);
        activity.msgHandler.postDelayed(new ShowKeyboardRunnable(this), 100);
    }
}
