/*
 * One welfare listing: id, name, business address, discount text, organizer, creator and create
 * time.
 */
package com.brisavik.carpool.domain;

public class WelfareBean {
    public String welfare_id;
    public String welfare_name;
    public String businesses_address;
    public String discount_msg;
    public String organize_id;
    public String create_time;
    public String user_id;

}
