/*
 * Forwards a photo tap from an ImageDetailFragment to the pager adapter's activity, which toggles
 * its action bar.
 */
package com.brisavik.carpool.activity.me;

class ImageDetailFragmentListener implements ImageDetailFragment.PhotoClickListener {
    ImageDetailFragmentListener(final ImageDetailActivity.ImageDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoClick() {
        this.adapter.activity.toggleActionBar();
    }

    final ImageDetailActivity.ImageDetailPagerAdapter adapter;
}
