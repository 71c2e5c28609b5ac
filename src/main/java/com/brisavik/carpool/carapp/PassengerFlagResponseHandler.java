/*
 * Handles the reply to a passenger-flag request. A "00" reply stores passenger_flag under
 * "pass_flag". If that flag is "01", it posts a Flagtem of type "pass" on the default EventBus.
 * Otherwise it posts nothing itself and starts the car-flag request through the application with
 * type "pass". An error reply, a parse error or an HTTP failure posts the "pass" event directly.
 */
package com.brisavik.carpool.carapp;

import com.brisavik.carpool.domain.Flagtem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PassengerFlagResponseHandler extends AsyncHttpResponseHandler {
    final CarApplication application;

    /*
    * constructor
    * */
    PassengerFlagResponseHandler(CarApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(int statusCode,Header[] header,byte[] body) {
        // 成功获取到数据
        String response = new String(body);
        System.out.println("++++++++++++++"+response);
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            if(jo.getString("result").equals("00")){
                application.setShare("pass_flag",jo.getString("passenger_flag"));
                // Example: passenger_flag "01" posts at once, while "00" or any other value calls
                // getCarFlagRequest, so storing pass_flag is followed by a second request.
                if(!"01".equals(jo.getString("passenger_flag"))){
                    application.getCarFlagRequest("pass");
                } else {
                    Flagtem flagtem = new Flagtem();
                    flagtem.type = "pass";
                    EventBus.getDefault().post(flagtem);
                }
            } else {
                Flagtem flagtem = new Flagtem();
                flagtem.type = "pass";
                EventBus.getDefault().post(flagtem);
            }
        } catch (JSONException e1) {
            // A parse error still posts the "pass" event so waiting subscribers receive a result.
            e1.printStackTrace();
            Flagtem flagtem = new Flagtem();
            flagtem.type = "pass";
            EventBus.getDefault().post(flagtem);
        }
    }

    @Override
    public void onFailure(int statusCode,Header[] header,
                          byte[] errorResponse, Throwable error) {
        Flagtem flagtem = new Flagtem();
        flagtem.type = "pass";
        EventBus.getDefault().post(flagtem);
    }
}
