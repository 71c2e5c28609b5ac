package com.brisavik.carpool.domain;

/**
 * desc:我的状态item
 */
public class StateItem {

    public String mark; //标志位  00-普通状态  01-已关注
    public String create_time; //创建时间
    public String edit_time; //编辑时间
    /**
     * type is a raw String, and no values for it are defined here.
     */
    public String type;
    public String status_id;
    public String status_content; //状态内容
    public String user_id;

}
