/*
 * Switches the photo picker to its album list mode on click. It shows the list view, hides the
 * grid and the photo button, and changes the title text.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class AlbumTabClickListener implements View.OnClickListener {
    final SelectPhotoActivity  activity;

    AlbumTabClickListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.listView.setVisibility(View.VISIBLE);
    	activity.gridView.setVisibility(View.INVISIBLE);
    	activity.photoButton.setVisibility(View.INVISIBLE);
    	activity.titleView.setText("相册");
    }
}
