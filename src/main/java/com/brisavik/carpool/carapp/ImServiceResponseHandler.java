/*
 * Logs the body of an IM service reply under the tag "IMService" on success and prints a fixed
 * line on failure; nothing is parsed or stored, so callers get no result back.
 */
package com.brisavik.carpool.carapp;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ImServiceResponseHandler extends AsyncHttpResponseHandler {
    final CarApplication application;

    /*
    * constructor
    * */
    ImServiceResponseHandler (CarApplication application){
        this.application = application;
    }

    @Override
    public void onSuccess(int statusCode,Header[] header,byte[] body) {
        // 成功获取到数据
        String response = new String(body);
        Log.d("IMService", "<><><><><>"+response);
    }

    @Override
    public void onFailure(int statusCode,Header[] header,
                          byte[] errorResponse, Throwable error) {
        System.out.println("<><><>失败");
    }
}
