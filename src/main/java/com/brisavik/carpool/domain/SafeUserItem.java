package com.brisavik.carpool.domain;

import java.io.Serializable;

/**
 * Serializable with String fields only, so nothing else has to be serializable for instances to be
 * written.
 */
public class SafeUserItem implements Serializable{

    public String idcard; //身份证
    public String name; //姓名
    public String insurance_id; //保险编号
    public String create_time; //创建时间
    public String user_id;
    public String default_status; //是否为默认乘车人 01：有效(默认乘车人) 00：无效
}
