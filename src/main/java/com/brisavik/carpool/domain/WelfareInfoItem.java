/*
 * A single welfare detail reply. It has all of WelfareBean's fields plus a result code, type,
 * second address, contact name and phone numbers.
 */
package com.brisavik.carpool.domain;

public class WelfareInfoItem {
    public String result;
    public String discount_msg; //优惠活动内容
    public String user_id;
    public String welfare_id; //优惠活动ID
    public String welfare_name; //标签名称
    public String businesses_address; //商家地址
    public String organize_id;
    public String create_time;
    public String type;
    public String plane_num;
    public String businesses_info_address; //商家地址
    public String contacts_name;
    public String phone_num;

}
