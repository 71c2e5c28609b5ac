package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class AlbumTabClickListener implements View.OnClickListener {
    final SelectPhotoActivity  activity;

    AlbumTabClickListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.listView.setVisibility(0);
    	activity.gridView.setVisibility(4);
    	activity.photoButton.setVisibility(4);
    	activity.titleView.setText("相册");
    }
}
