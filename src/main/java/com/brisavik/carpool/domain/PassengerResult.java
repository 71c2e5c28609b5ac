/*
 * A passenger lookup reply: ID card, two ID image fields, name, flag, remark and result code.
 */
package com.brisavik.carpool.domain;

/**
 * 获取乘车人信息
 */
public class PassengerResult {

    public String id_back;
    public String id_card;
    public String id_front;
    public String name;
    public String passenger_flag;
    public String passenger_remark;
    public String result;
}
