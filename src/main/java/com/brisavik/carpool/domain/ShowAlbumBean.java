/*
 * One album entry: media path, content, poster, create time, and like status with its evaluation
 * id.
 */
package com.brisavik.carpool.domain;

public class ShowAlbumBean{
    public String status;
    public String path;
    public String peak;
    public String content;
    public String result; //是否赞
    public String user_id;
    public String nickname;
    public String evaluation_id; //赞id
    public String type;
    public String create_time;

}
