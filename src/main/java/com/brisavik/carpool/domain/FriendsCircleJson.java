/*
 * Binds Common to the inner FriendsCircle type, which describes one post, and adds top-level path,
 * nickname and come_no. Each FriendsCircle keeps its comments in elist, its likes in plist and its
 * photos in list, with counts such as praise held as strings.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

public class FriendsCircleJson extends Common<FriendsCircleJson.FriendsCircle> {

    public String path;
    public String nickname;
    public String come_no;

    /**
     * Non-static inner class, so each instance needs an enclosing FriendsCircleJson object.
     */
    public class FriendsCircle {
        public String nickname;                // 昵称
        public String path;                    // 头像
        public String create_time;             // 创建时间
        public String isPraise;                // 是否赞
        public String praiseSplitStr;
        public String praise;                  // 赞数
        public String status;                  // 状态
        public String title;                   // 标题
        public String user_id;                 // 用户ID
        public String user_album_id;           // 相册ID
        public ArrayList<FriendsComment> elist;
        public ArrayList<FriendsPraise> plist;

        public ArrayList<FriendsPhoto> list;

        public class FriendsPhoto {
            public String path;
        }
    }

}
