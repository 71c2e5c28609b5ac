package com.brisavik.carpool.domain;

/**
 * result holds the codes 01 and 00 as Strings, so compare them with equals.
 */
public class SafeInfoItem {
    public String safe_id; //保险id
    public String user_name; //姓名
    public String id_card; //身份证
    public String result; //结果 01 成功 00 失败
}
