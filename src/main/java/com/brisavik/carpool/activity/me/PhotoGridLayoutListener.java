/*
 * Sizes the thumbnail grid of AddStrangerVisiblePictureActivity once its width is known. It sets
 * the column count, column width and spacing, and passes the column width to the adapter.
 */
package com.brisavik.carpool.activity.me;

import android.view.ViewTreeObserver;

class PhotoGridLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {

    final AddStrangerVisiblePictureActivity activity;

    PhotoGridLayoutListener(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity) {
        activity = addStrangerVisiblePictureActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Fit as many thumbnail columns as the grid width allows.
        final int columnCount = (int) Math.floor(activity.m_gv_proview
                .getWidth()
                / (activity.mImageThumbSize + activity.mImageThumbSpacing));
        // With a 720-pixel grid, 200-pixel thumbs and 10-pixel spacing, 720 / 210 gives 3 columns,
        // each 720 / 3 - 10 = 230 wide. A width of zero before layout gives 0 columns and skips
        // this block.
        if (columnCount > 0) {
            final int columnWidth = (activity.m_gv_proview.getWidth() / columnCount)
                    - activity.mImageThumbSpacing;
            activity.mProviewAdapter.setItemSize(columnWidth);
            activity.m_gv_proview.setNumColumns(columnCount);
            activity.m_gv_proview.setColumnWidth(columnWidth);
            activity.m_gv_proview
                    .setVerticalSpacing(activity.mImageThumbSpacing);
            // The listener is removed only after a successful sizing, so it keeps firing until the
            // grid has a usable width.
            activity.m_gv_proview.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }
}
