/*
 * Chat-settings dialog button that shows progress, then posts the current user's id, the chat
 * partner's user_id as association_id, and type "99" to the relation-type update service.
 * BlacklistResponseHandler receives the reply and is given this listener, through which it reaches
 * the activity.
 */
package com.brisavik.carpool.activity.chat;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class RelationTypeClickListener implements DialogInterface.OnClickListener {
    final ChatSettingActivity activity;

    RelationTypeClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.showProgress();
        RequestParams params = new RequestParams();
        params.put("user_id", activity.mApplication.getCurrentUserId());
        params.put("association_id", activity.item.user_id);
        params.put("type", "99");
        // A new client is created on each click.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://api.service.example/Carpool/appFriend/updateRelationType.do", params, new BlacklistResponseHandler(this));
    }
}
