/*
 * Album detail for one user with a result string and two lists of UserPic pictures, listAlbum and
 * listCarAlbum.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailAlbumItem implements Serializable {
    public String user_id;
    public String result;

    public ArrayList<UserPic> listAlbum;
    public ArrayList<UserPic> listCarAlbum;

    /**
     * Inner non-static classes: each instance holds a hidden reference to an enclosing
     * DetailAlbumItem, which is Serializable too, so serializing a picture also serializes that
     * enclosing object.
     */
    public class UserPic implements Serializable {

        private static final long serialVersionUID = 1L;

        public String pid;
        public String album_id;
        public String path;
    }
    public class UserCar implements Serializable {
        public String opening_remarks;
        public String topic;
        public String car_album_id;
        public ArrayList<pictureCar> list;


    }
    public class pictureCar implements Serializable {
        public String id;
        public String path;
        public String create_time;
    }
}
