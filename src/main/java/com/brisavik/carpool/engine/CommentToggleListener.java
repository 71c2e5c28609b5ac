/*
 * Shows or hides the comment options layout of a feed row each time its toggle icon is tapped, by
 * flipping the layout's visibility between GONE and VISIBLE.
 */
package com.brisavik.carpool.engine;

import android.view.View;
import android.widget.LinearLayout;

class CommentToggleListener implements View.OnClickListener {
    final MyFriendAdapter adapter;
        private final LinearLayout layout;

        CommentToggleListener(final MyFriendAdapter adapter, final LinearLayout layout) {
            this.adapter = adapter;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // Any state other than GONE, including INVISIBLE, is treated as shown, so the tap
            // hides the layout.
            if (layout.getVisibility() == View.GONE) {// 显示点评选项
                layout.setVisibility(View.VISIBLE);
            } else {// 隐藏点评选项
                layout.setVisibility(View.GONE);
            }
        }
    }
