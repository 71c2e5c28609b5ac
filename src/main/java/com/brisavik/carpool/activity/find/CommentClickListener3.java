/*
 * Opens or closes the comment input bar for a post and records which post a comment will go to. It
 * hides the row's option bar, stores the post, its album id and its list position in PhotoDetails
 * for the later send, and clears the input hint.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseListAdapter;

class CommentClickListener3 implements BaseListAdapter.onInternalClickListener {
    final PhotoDetails photoDetails;

    CommentClickListener3(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public void OnClickListener(View parentV, View v, Integer position, Object values) {
        // Each tap flips the bar, so a second tap on the same button closes it again.
        if (photoDetails.ll_send_view.getVisibility() == View.GONE) {
            photoDetails.ll_send_view.setVisibility(View.VISIBLE);
        } else {
            photoDetails.ll_send_view.setVisibility(View.GONE);
        }
        LinearLayout lin = (LinearLayout) parentV.findViewById(R.id.ll_comment_option);
        lin.setVisibility(View.GONE);
        photoDetails.friendBean = photoDetails.list.get((Integer) position);
        photoDetails.user_album_id = photoDetails.list.get(position).getAlbum_id();
        photoDetails.et_content_text.setHint("");
        photoDetails.sendPosition = (Integer) position;
    }
}
