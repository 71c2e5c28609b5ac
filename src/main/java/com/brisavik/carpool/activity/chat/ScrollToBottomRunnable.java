/*
 * Scrolls the message list to its last row by selecting index getCount() - 1;
 * HidePanelsClickListener posts it with a 300 ms delay.
 */
package com.brisavik.carpool.activity.chat;

class ScrollToBottomRunnable implements Runnable {
    final HidePanelsClickListener clickListener;

    ScrollToBottomRunnable(HidePanelsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.lv_msg.setSelection(clickListener.activity.lv_msg.getCount() - 1);
    }
}
