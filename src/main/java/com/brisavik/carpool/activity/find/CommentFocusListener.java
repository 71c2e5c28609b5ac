/*
 * Hides the emoji grid gv_chat_face of the owning PhotoDetails whenever the watched view gains
 * focus; losing focus changes nothing.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {
    final PhotoDetails photoDetails;

    CommentFocusListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            photoDetails.gv_chat_face.setVisibility(View.GONE);
        }


    }
}
