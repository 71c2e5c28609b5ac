/*
 * Holds one administrator's display name, avatar, phone, number and user id in private fields.
 * They can be reached only through their getters and setters. UserInfo keeps a list of these in
 * its transient syslist.
 */
package com.brisavik.carpool.domain;

/**
 * 朋友实体类
 *
 *
 */
public class UserInfoAdmin {

    /**
     * Every field here carries the same leading a, and each accessor pair keeps that prefix in its
     * name.
     */
    private String aname; //昵称
    private String apath; //头像
    private String aphone; //电话
    private String acome_no;
    private String auser_id;

    public String getAcome_no() {
        return acome_no;
    }

    public String getAname() {
        return aname;
    }

    public String getApath() {
        return apath;
    }

    public String getAphone() {
        return aphone;
    }

    public String getAuser_id() {
        return auser_id;
    }

    public void setAcome_no(String acome_no) {
        this.acome_no = acome_no;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public void setApath(String apath) {
        this.apath = apath;
    }

    public void setAphone(String aphone) {
        this.aphone = aphone;
    }

    public void setAuser_id(String auser_id) {
        this.auser_id = auser_id;
    }
}
