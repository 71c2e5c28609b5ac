/*
 * Holds an Alipay payment request as three strings: a full URL, a request parameter string and a
 * result code, each public and also reachable through a getter and setter.
 */
package com.brisavik.carpool.domain;

/**
 * 请求支付宝实体类
 *
 */
public class RequestAliPay {

    public String fullURL;
    public String reqParam;
    public String result;

    public String getFullURL() {
        return fullURL;
    }

    public String getReqParam() {
        return reqParam;
    }

    public String getResult() {
        return result;
    }

    public void setFullURL(String fullURL) {
        this.fullURL = fullURL;
    }

    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
