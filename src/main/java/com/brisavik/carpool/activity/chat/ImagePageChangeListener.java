/*
 * Keeps the image preview's page counter and currentPosition in step with the pager's selected
 * page; the scroll callbacks do nothing.
 */
package com.brisavik.carpool.activity.chat;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatImageProviewActivity activity;

    ImagePageChangeListener(ChatImageProviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based and the counter one-based, so the third of five images reads
        // "3/5".
        activity.pageSizeText.setText(new StringBuffer().append(position + 1)
                .append("/").append(activity.imageUrls.size()));
        activity.currentPosition = (position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1,
                               int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
