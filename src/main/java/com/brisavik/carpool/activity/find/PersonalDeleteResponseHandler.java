/*
 * Handles the server reply to deleting the album entry shown in PhotoDetails. Both outcomes first
 * dismiss the progress dialog mDialog. Only a "result" of "00" counts as success, which posts a
 * deletion event and closes the detail screens.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.activity.me.ImageDetailActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalDeleteResponseHandler extends JsonHttpResponseHandler {
    final PhotoDetails photoDetails;

    PersonalDeleteResponseHandler(PhotoDetails details) {
        super();
        photoDetails = details;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        photoDetails.mDialog.dismiss();
        BaseHelper.shortToast(photoDetails, e.getMessage());

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        photoDetails.mDialog.dismiss();
        try {

            if ("00".equals(json.getString("result"))) {
                BaseHelper.shortToast(photoDetails, "");
                // Posting it sticky lets subscribers that register after these activities close
                // still receive it; it names the album of list entry 0 and carries the positions
                // value.
                EventBus.getDefault().postSticky(new DeleteCarEvent(photoDetails.list.get(0).getAlbum_id_user(), photoDetails.positions, 0));
                if (ImageDetailActivity.instance != null)
                    ImageDetailActivity.instance.finish();
                photoDetails.finish();
            } else {
                BaseHelper.shortToast(photoDetails, "");
            }

        } catch (JSONException e) {
            // A reply without a string "result" ends up here; the dialog is already gone, so the
            // screen simply stays open.
            e.printStackTrace();
        }

    }
}
