/*
 * Click handler for the activity's news entry view; only taps on tv_pool_the_news act. It passes
 * each evaluation in activity.length to friendCircleDao.updateFriendCircle1, then opens
 * FindfirendNewsActivity with that same list as a serializable extra.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleEvaluation;

import java.io.Serializable;

class NewsClickListener implements android.view.View.OnClickListener {
    final FindfirendActivity01 activity;

    NewsClickListener(FindfirendActivity01 findfirendactivity01) {
        activity = findfirendactivity01;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pool_the_news: {
                // mark the news as read before opening the news list
                for (int i = 0; i < activity.length.size(); i++)
                    activity.friendCircleDao.updateFriendCircle1((FriendCircleEvaluation) activity.length.get(i));

                Intent intent = new Intent(activity.mContext, FindfirendNewsActivity.class);
                Bundle bundle = new Bundle();
                // The list object itself is cast to Serializable, so activity.length must be a
                // serializable List such as ArrayList, or the cast throws ClassCastException.
                bundle.putSerializable("list", (Serializable) activity.length);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
