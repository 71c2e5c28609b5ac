/*
 * Closes a row's comment option bar and the screen's shared comment input bar together, so neither
 * stays open after the tap.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseListAdapter;

class HideCommentOptionListener implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    HideCommentOptionListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, Integer position, Object values) {
        parentV.findViewById(R.id.ll_comment_option).setVisibility(View.GONE);
        photoDetails.ll_send_view.setVisibility(View.GONE);
    }
}
