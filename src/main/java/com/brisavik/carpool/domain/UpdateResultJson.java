/*
 * A result code plus a list of the nested MediaItem records of path, media id and album id.
 */
package com.brisavik.carpool.domain;

import java.util.List;

/**
 * 婚纱照返回结果
 *
 */
public class UpdateResultJson {

    public String result;
    public List<MediaItem> list;


    /**
     * Static, so instances can be created without an enclosing UpdateResultJson.
     */
    public static class MediaItem {


        public String path; //图片路径
        public String media_id; //多媒体数据库ID
        public String album_id;  //相册ID
    }
}
