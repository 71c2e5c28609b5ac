/*
 * Starts member deletion from a row of MemberDetailActivity's member list. A click shows a "delete
 * member?" confirmation dialog. The member and row position captured here go to a
 * DeleteMemberConfirmListener, which carries them on to the delayed deletion.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.util.BaseHelper;

class DeleteMemberClickListener implements View.OnClickListener {
    final MemberDetailActivity.MemberAdapter adapter;
    private final ClubPeople member;
    private final int position;
    DeleteMemberClickListener(
            com.brisavik.carpool.activity.find.MemberDetailActivity.MemberAdapter memberadapter,
            ClubPeople club_people, int i) {
        this.adapter = memberadapter;
        this.member = club_people;
        this.position = i;
    }


    @Override
    public void onClick(View v) {
        // 跳出确认窗口
        BaseHelper.createDialog(
                adapter.activity.mContext, "", "是否删除成员",
                android.R.drawable.ic_dialog_alert,
                new DeleteMemberConfirmListener(this, member, position)).show();
    }

}
