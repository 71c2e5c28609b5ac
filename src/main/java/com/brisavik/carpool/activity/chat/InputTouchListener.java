/*
 * Touching the input view hides the soft keyboard, the image panel, the voice tool and the emoji
 * pager, and sets faceFlag to true.
 */
package com.brisavik.carpool.activity.chat;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    InputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCurrentFocus() must return a view here, because its window token is read directly.
        activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
        activity.imageLayout.setVisibility(View.GONE);
        activity.voiceTool.closeTool();
        activity.expressionViewpager.setVisibility(View.GONE);
        activity.faceFlag = true;
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
