/*
 * Turns a contact-detail reply into a screen. When "result" is "00" and "list" has at least one
 * entry, the first entry is copied into a ContactItem, which is passed as the "detail" extra to a
 * newly started ContactDetailActivity. A non-"00" result or an HTTP failure shows a short failure
 * toast. An empty list or a parse error shows nothing.
 */
package com.brisavik.carpool.carapp;

import android.content.Context;
import android.content.Intent;

import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactDetailResponseHandler extends JsonHttpResponseHandler {
    final CarApplication application;
    /**
     * Used both to build and start the detail intent and to show the failure toasts.
     */
    private final Context context;


    /*
    * constructor
    * */
    ContactDetailResponseHandler(CarApplication application, Context context){
        this.application = application;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // getString throws JSONException when "result" is absent, so such a reply reaches the
            // catch and shows no toast.
            String result = response.getString("result");
            if("00".equals(result)) {
                // getJSONArray throws when "list" is missing, which also ends in the catch; only
                // index 0 is read and any further entries are ignored.
                JSONArray detail = response.getJSONArray("list");
                if (detail!=null&&detail.length()>0){
                    JSONObject res = detail.getJSONObject(0);
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(context,ContactDetailActivity.class);
                    ContactItem contactItem = new ContactItem();
                    // Each of the fourteen fields falls back to an empty string when its key is
                    // absent, so a sparse entry still opens the screen.
                    contactItem.setUser_id(res.has("user_id")?res.getString("user_id"):"");
                    contactItem.setPath(res.has("path")?res.getString("path"):"");
                    contactItem.setNickname(res.has("nickname")?res.getString("nickname"):"");
                    contactItem.setIdiograph(res.has("idiograph")?res.getString("idiograph"):"");
                    contactItem.setCome_no(res.has("come_no")?res.getString("come_no"):"");
                    contactItem.setSex(res.has("sex")?res.getString("sex"):"");
                    contactItem.setCar_logo(res.has("car_logo")?res.getString("car_logo"):"");
                    contactItem.setType(res.has("type")?res.getString("type"):"");
                    contactItem.setBgpath(res.has("bgpath")?res.getString("bgpath"):"");
                    contactItem.setPhone(res.has("phone")?res.getString("phone"):"");
                    contactItem.setStatus_content(res.has("status_content")?res.getString("status_content"):"");
                    contactItem.setCar_type(res.has("car_type")?res.getString("car_type"):"");
                    contactItem.setVerifyfriend(res.has("verifyfriend")?res.getString("verifyfriend"):"");
                    contactItem.setIsPublic(res.has("isPublic")?res.getString("isPublic"):"");
                    // The ContactItem travels as an intent extra, so its class must be
                    // Serializable or Parcelable for putExtra to accept it.
                    detailIntent.putExtra("detail",contactItem);
                    context.startActivity(detailIntent);
                }
            } else {
                BaseHelper.shortToast(context, "请求失败！");
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        BaseHelper.shortToast(context,"请求失败！");
    }


}
