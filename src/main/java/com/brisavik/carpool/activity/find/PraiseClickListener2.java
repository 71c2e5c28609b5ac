/*
 * Toggles the current user's like on a post. It hides the row's option bar, stores the post in
 * PhotoDetails, flips the praise state and calls updatePraise with the new state, the album id,
 * the row view, the nickname and the position.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseListAdapter;

class PraiseClickListener2 implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    PraiseClickListener2(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, Integer position, Object values) {
        LinearLayout lin = (LinearLayout) parentV.findViewById(R.id.ll_comment_option);
        lin.setVisibility(View.GONE);
        photoDetails.friendBean = photoDetails.list.get((Integer) position);
        photoDetails.praise = photoDetails.friendBean.getIsPraise();
        // "01" becomes "02", and any other value, including null, becomes "01"; the new value is
        // what updatePraise receives.
        if ("01".equals(photoDetails.praise)) {
            photoDetails.praise = "02";
        } else {
            photoDetails.praise = "01";
        }
        // tobeset, which PraiseResponseHandler2 fills with recipient ids, is emptied before each
        // new request.
        photoDetails.tobeset.clear();
        photoDetails.updatePraise(photoDetails.praise, photoDetails.list.get(position).getAlbum_id(), parentV, photoDetails.mApplication.getNickname(), position);

    }
}
