/*
 * Shows the soft keyboard for et_message with no flags; HidePanelsClickListener posts it at 100
 * ms, ahead of the 300 ms scroll.
 */
package com.brisavik.carpool.activity.chat;

class ShowKeyboardRunnable implements Runnable {
    final HidePanelsClickListener clickListener;

    ShowKeyboardRunnable(HidePanelsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.inputManager.showSoftInput(clickListener.activity.et_message, 0);
    }
}
