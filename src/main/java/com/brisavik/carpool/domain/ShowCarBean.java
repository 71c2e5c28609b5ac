/*
 * Mixes a user's car and profile fields with one album post: topic, description, remarks, pictures
 * and like counts. It is Serializable, but serialization only succeeds if the FriendCirclePicItem
 * elements in piclist are serializable too.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

public class ShowCarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String car_brand;// 车品牌
    public String car_type; // 车型
    public String car_id;

    public String come_no;
    public String sex; // 性别
    public String car_log;//车标
    public String user_id;
    public String path;
    public String type;
    public String verifyfriend;
    public String idiograph;// 签名
    public String status_content;// 备注名




    /**
     * The only constructor, so Java supplies no no-argument one. It sets only the album-post
     * fields. Car, profile and car_album_id fields stay null until they are assigned directly.
     */
    public ShowCarBean(String evaluation, String isPraise, String create_time, String album_id, String opening_remarks, String topic, String nickname, String praise, List<FriendCirclePicItem> piclist, String ttopic, String description, String isPraise1) {

        this.create_time = create_time;
        this.album_id = album_id;
        this.opening_remarks = opening_remarks;
        this.topic = topic;
        this.nickname = nickname;
        this.piclist = piclist;
        this.praise = praise;
        this.isPraise = isPraise;
        this.evaluation = evaluation;
        this.topic = ttopic;
        this.description = description;
        this.isPraise = isPraise1;
    }

    public String car_album_id;
    public String create_time;
    public String album_id;//车主相册ID
    public String opening_remarks;
    public String topic;
    public String description;
    public String nickname;//昵称
    public List<FriendCirclePicItem> piclist;
    public String praise;
    public String isPraise; // 是否赞过
    public String evaluation;

}
