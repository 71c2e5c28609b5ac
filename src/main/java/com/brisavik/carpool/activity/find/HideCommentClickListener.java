/*
 * Hides the comment UI when a row's hide action fires. It closes that row's option panel and the
 * activity's comment input bar, and leaves the selected post untouched.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseListAdapter;

class HideCommentClickListener implements BaseListAdapter.onInternalClickListener {
    final FindfirendActivity01 activity;

    HideCommentClickListener(FindfirendActivity01 findfirendactivity01) {
        activity = findfirendactivity01;
    }

    @Override
    public void OnClickListener(View view, View view1, Integer integer, Object obj) {
        ((LinearLayout) view.findViewById(R.id.ll_comment_option)).setVisibility(View.GONE);
        activity.ll_send_view.setVisibility(View.GONE);
    }
}
