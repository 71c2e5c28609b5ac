/*
 * On click, closes MemberDetailActivity's dialog, then compares the user_id of the member at the
 * captured list position with the current user's id from mApplication.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.ClubPeople;

class MemberOwnerClickListener implements View.OnClickListener {
    final MemberDetailActivity activity;
    private final int position;
    MemberOwnerClickListener(MemberDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        activity.dialogBuilder.dismiss();
        ((ClubPeople) activity.list.get(position)).user_id.equals(activity.mApplication.getUserId_2());
    }

}
