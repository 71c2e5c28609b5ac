/*
 * Hides the activity's face grid (gv_chat_face) whenever the watched view gains focus; losing
 * focus leaves the grid as it is.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class ChatFaceFocusListener implements View.OnFocusChangeListener {


    ChatFaceFocusListener(final EvaluateActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus)
            this.activity.gv_chat_face.setVisibility(View.GONE);
    }

    final EvaluateActivity01 activity;
}
