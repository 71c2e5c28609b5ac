/*
 * Receives the reply to the push-parameter upload started by MyPushMessageReceiver.pushHttp. It
 * only prints the body on success or a fixed line on failure; neither callback reads the stored
 * receiver.
 */
package com.brisavik.carpool.carapp;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PushParamsResponseHandler extends AsyncHttpResponseHandler {
    final MyPushMessageReceiver receiver;

    /*
    * constructor
    * */
    PushParamsResponseHandler(MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(int statusCode,Header[] header,byte[] body) {
        // 成功获取到数据
        String response = new String(body);
        System.out.println("推送参数更新========>"+response);
    }

    @Override
    public void onFailure(int statusCode,Header[] header,
                          byte[] errorResponse, Throwable error) {
        System.out.println("推送参数更新失败");
    }
}
