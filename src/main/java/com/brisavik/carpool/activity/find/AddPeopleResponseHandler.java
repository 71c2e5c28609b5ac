/*
 * Handles the server reply to a request that adds the contact held by this handler, on behalf of
 * AddPeopleActivity. Both callbacks first dismiss the activity's progress dialog. On a "00" result
 * it copies the contact's nickname, user id and path into a ClubPeople and posts it, with the
 * activity's position, on the default EventBus so subscribers can add the member.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.AddPeopleEvent;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddPeopleResponseHandler extends JsonHttpResponseHandler {

    final AddPeopleActivity activity;
    private final ContactItem contact;

    AddPeopleResponseHandler(AddPeopleActivity addpeopleactivity, ContactItem contactitem) {
        activity = addpeopleactivity;
        contact = contactitem;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        activity.mDialog.dismiss();
        // The failure toast shows the throwable's own message.
        BaseHelper.shortToast(activity, throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
        activity.mDialog.dismiss();
        try {
            // getString throws JSONException when "result" is missing; the catch below only logs
            // it, so no event is posted and no toast appears.
            String s = jsonobject.getString("result");
            if ("00".equals(s)) {
                ClubPeople clubpeople = new ClubPeople();
                clubpeople.nickname = contact.nickname;
                clubpeople.user_id = contact.user_id;
                clubpeople.path = contact.path;
                // activity.position is read when the reply arrives, not when the request was sent.
                AddPeopleEvent addpeopleevent = new AddPeopleEvent(activity.position, clubpeople);
                EventBus.getDefault().post(addpeopleevent);
                BaseHelper.shortToast(activity, "\u52A0\u5165\u6210\u529F\uFF01\uFF01");
            } else
            if ("01".equals(s))
                BaseHelper.shortToast(activity, "");
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
