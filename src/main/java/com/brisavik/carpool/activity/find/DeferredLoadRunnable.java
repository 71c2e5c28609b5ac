/*
 * Deferred work that calls setupListView with the saved position and with the activity's list as
 * it is when run, not when this object is made.
 */
package com.brisavik.carpool.activity.find;

class DeferredLoadRunnable implements Runnable {
    final FindfirendActivity01 activity;
    private final int position;

    DeferredLoadRunnable(FindfirendActivity01 findfirendActivity01, int position) {
        this.activity = findfirendActivity01;
        this.position = position;
    }

    @Override
    public void run() {
        activity.setupListView(activity.list, position);
    }
}
