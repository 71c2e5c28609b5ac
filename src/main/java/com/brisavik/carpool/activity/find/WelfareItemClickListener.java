/*
 * Opens WelfareDetailActivity for a tapped row of MemberWelfareActivity's list, passing the row's
 * welfare_id as an extra.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.WelfareBean;

class WelfareItemClickListener implements AdapterView.OnItemClickListener {
    final MemberWelfareActivity activity;
    WelfareItemClickListener(MemberWelfareActivity memberwelfareactivity) {
        this.activity = memberwelfareactivity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        // The tapped position is reduced by one before indexing list, so tapping position 1 opens
        // list element 0.
        WelfareBean welfareBean = (WelfareBean) activity.list
                .get(i - 1);
        Intent intent = new Intent(activity.mContext,
                WelfareDetailActivity.class);
        intent.putExtra("", welfareBean.welfare_id);
        activity.startActivity(intent);
    }
}
