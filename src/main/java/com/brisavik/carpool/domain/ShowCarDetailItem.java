/*
 * Serializable album detail: post text, like state, owner, car brand and a PhotoInfoBean list.
 * PhotoInfoBean is Serializable too, so the whole object can be serialized.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

public class ShowCarDetailItem implements Serializable  {
    /**
     * Changing this id makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1889643594332195715L;
    public String peak;
    public String album_id;
    public String description;
    public String nickname;
    public List<PhotoInfoBean> list;
    public String result;
    public String praise;
    public String isPraise; // 是否赞过
    public String car_album_id;
    public String topic;
    public String user_id;
    public String opening_remarks;
    public String car_brand;
    public String path;
}
