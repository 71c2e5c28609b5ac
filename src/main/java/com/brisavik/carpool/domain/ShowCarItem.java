/*
 * Pairs a result code and user id with a list of ShowCarBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class ShowCarItem {

    public String result; //返回结果： 00-失败 01-成功
    public String user_id;
    public List<ShowCarBean> list;
}
