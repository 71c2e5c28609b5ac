/*
 * Handles the reply to a driver-flag request. A reply whose "result" is "00" stores its
 * driver_flag in the application under the key "car_flag". Every outcome then posts one Flagtem on
 * the default EventBus carrying the type given at construction: success, an error reply, a parse
 * error or an HTTP failure. Subscribers get one event per reply and must read the stored flag
 * themselves.
 */
package com.brisavik.carpool.carapp;

import com.brisavik.carpool.domain.Flagtem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CarFlagResponseHandler extends AsyncHttpResponseHandler {
    final CarApplication application;
    /**
     * Copied into each posted Flagtem so subscribers can tell which caller started the request.
     */
    private final String type;

    /*
    * constructor
    * */
    CarFlagResponseHandler(CarApplication application,String type) {
        this.application = application;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode,Header[] header,byte[] body) {
        // 成功获取到数据
        String response = new String(body);
        System.out.println("++++++++++++++"+response);
        JSONObject jo;
        try {
            // A missing "result" or "driver_flag" key also throws JSONException, so that reply
            // stores nothing and posts from the catch.
            jo = new JSONObject(response);
            if(jo.getString("result").equals("00")){
                application.setShare("car_flag",jo.getString("driver_flag"));
                Flagtem flagtem = new Flagtem();
                flagtem.type = type;
                EventBus.getDefault().post(flagtem);
            } else {
                Flagtem flagtem = new Flagtem();
                flagtem.type = type;
                EventBus.getDefault().post(flagtem);
            }
        } catch (JSONException e1) {
            // A parse error stores nothing but still posts the event.
            e1.printStackTrace();
            Flagtem flagtem = new Flagtem();
            flagtem.type = type;
            EventBus.getDefault().post(flagtem);
        }
    }

    @Override
    public void onFailure(int statusCode,Header[] header,
                          byte[] errorResponse, Throwable error) {
        Flagtem flagtem = new Flagtem();
        flagtem.type = type;
        EventBus.getDefault().post(flagtem);
    }
}
