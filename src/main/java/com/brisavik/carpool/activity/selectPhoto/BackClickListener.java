/*
 * Click handler that closes the picker activity it was given by calling finish, with no result and
 * no cleanup step.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelectPhotoActivity  activity;

    BackClickListener(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
