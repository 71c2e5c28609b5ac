/*
 * Forwards a tap on a photo in the image preview pager to the preview activity, which toggles its
 * title bar, reaching it through the adapter's activity field.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.activity.me.ImageDetailFragment;

class ImageDetailCallback implements ImageDetailFragment.PhotoClickListener {
    final ChatImageProviewActivity.ImagePagerAdapter pagerAdapter;

    ImageDetailCallback(ChatImageProviewActivity.ImagePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPhotoClick() {
        pagerAdapter.activity.toggleTitleBar();
    }
}
