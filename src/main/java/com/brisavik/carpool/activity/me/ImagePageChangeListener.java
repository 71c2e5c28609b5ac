/*
 * Keeps ImageDetailActivity's page indicator in step with the pager by writing "n/total" whenever
 * a page is selected.
 */
package com.brisavik.carpool.activity.me;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Pages are zero-based, so selecting page 0 with picCount 5 shows "1/5".
        this.activity.pageSizeView.setText(new StringBuffer().append(arg0 + 1).append("/").append(this.activity.picCount));
    }

    ImagePageChangeListener(final ImageDetailActivity activity) {
        this.activity = activity;
    }

    final ImageDetailActivity activity;
}
