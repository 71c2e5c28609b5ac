/*
 * Click handler that flips one post's like-and-comment option bar between GONE and VISIBLE; any
 * state other than GONE, INVISIBLE included, becomes GONE.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.LinearLayout;

/*
切换朋友圈赞和评论选项的显示
 */
class CommentToggleListener2 implements View.OnClickListener {
    private final LinearLayout layout;
    final FriendCircleAdapter adapter;

    CommentToggleListener2(FriendCircleAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
