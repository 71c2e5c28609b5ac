/*
 * One friend row for a sorted, selectable list. It holds the id, name, avatar, sort letter and
 * linked contact.
 */
package com.brisavik.carpool.domain;

/**
 * 好友实体类
 */
public class SortModel {

    public String id;
    public String name; //显示的数据
    public String path;
    public String sex;
    public String sortLetters; //显示数据拼音的首字母
    public String lid;
    public ContactItem contactItem;
    /**
     * Every new instance starts unselected.
     */
    public boolean isChosen = false; //是否选择

}
