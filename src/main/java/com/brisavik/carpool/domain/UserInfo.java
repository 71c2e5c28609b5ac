/*
 * Models a friend or user profile mapped by afinal onto the user_info SQLite table, with user_id
 * as its key. It carries nickname, avatar, real name, city and province, privacy switches, driver,
 * passenger and insurance flags, and car fields. Fields marked @Transient stay out of the table
 * mapping. That covers the code constants and the private admin list syslist. Nearly every field
 * is public and also has a getter and setter, so reads and writes through either path hit the same
 * value.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 朋友实体类
 */
@Table(name="user_info")
public class UserInfo {

    /**
     * The two-value codes are kept as constants so callers compare against "00" and "01" instead
     * of literals.
     */
    @Transient
    public static final String no = "00";

    @Transient
    public static final String yes = "01";
    @Id
    public String user_id;
    public String status_content; //备注名
    public String nickname; //昵称
    public String sex; //性别
    public String path; //头像
    public String come_no;
    public String name; //真名
    public String city;// 城市
    public String verifyfriend; //是否是好友
    public String publicphone; //是否公开手机号码
    public String findbyphone; // 是否允许拉圣手机号找到我
    public String findbycome; // 是否允许拉圣号找到我
    public String msgset; // 加入空间秀是否需要验证
    public String idiograph; // 空间秀个性签名
    public String result; //结果值
    public String username;
    //车ID
    public String car_id;
    public String type;
    public String driver_flag;
    public String id_card; //身份证
    public String province;
    public String car_logo;//车标
    public String bgPath;
    public String insu_rate;
    public String passenger_flag;
    public String insu_flag;

    public ArrayList<InsuItem.Insu> list;

    /**
     * Private and transient, so it is reached only through getSyslist and setSyslist and is never
     * a column.
     */
    @Transient
    private List<UserInfoAdmin> syslist; //是否为管理员

    //认证状态 00 未认证 01已认证 02 拒绝认证
    @Transient
    public static final String notVerified = "00";
    @Transient
    public static final String isVerified = "01";
    @Transient
    public static final String denyVerified = "02";

    public String count;



    public String getBgPath() {
        return bgPath;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCar_logo() {
        return car_logo;
    }

    public String getCity() {
        return city;
    }

    public String getCome_no() {
        return come_no;
    }

    /**
     * Reads the same come_no as getCome_no; the two names refer to one value.
     */
    public String getCome_on() {
        return come_no;
    }

    public String getCount() {
        return count;
    }

    public String getDriver_flag() {
        return driver_flag;
    }

    public String getFindbycome() {
        return findbycome;
    }

    public String getFindbyphone() {
        return findbyphone;
    }

    public String getId_card() {
        return id_card;
    }

    public String getIdiograph() {
        return idiograph;
    }

    public String getInsu_flag() {
        return insu_flag;
    }

    public String getInsu_rate() {
        return insu_rate;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<InsuItem.Insu> getList() {
        return list;
    }

    public String getMsgset() {
        return msgset;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassenger_flag() {
        return passenger_flag;
    }

    public String getPath() {
        return path;
    }

    public String getProvince() {
        return province;
    }

    public String getPublicphone() {
        return publicphone;
    }

    public String getResult() {
        return result;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus_content() {
        return status_content;
    }

    /**
     * Returns null until setSyslist is called, since the field has no initializer.
     */
    public List<UserInfoAdmin> getSyslist() {
        return syslist;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getVerifyfriend() {
        return verifyfriend;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_logo(String car_logo) {
        this.car_logo = car_logo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCome_no(String come_no) {
        this.come_no = come_no;
    }

    /**
     * Writes come_no, so it overwrites whatever setCome_no stored and is seen by both getters.
     */
    public void setCome_on(String come_no) {
        this.come_no = come_no;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDriver_flag(String driver_flag) {
        this.driver_flag = driver_flag;
    }

    public void setFindbycome(String findbycome) {
        this.findbycome = findbycome;
    }

    public void setFindbyphone(String findbyphone) {
        this.findbyphone = findbyphone;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setIdiograph(String idiograph) {
        this.idiograph = idiograph;
    }

    public void setInsu_flag(String insu_flag) {
        this.insu_flag = insu_flag;
    }

    public void setInsu_rate(String insu_rate) {
        this.insu_rate = insu_rate;
    }

    /**
     * Stores the caller's list without copying, so later edits to it show through getList.
     */
    public void setList(ArrayList<InsuItem.Insu> list) {
        this.list = list;
    }

    public void setMsgset(String msgset) {
        this.msgset = msgset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassenger_flag(String passenger_flag) {
        this.passenger_flag = passenger_flag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPublicphone(String publicphone) {
        this.publicphone = publicphone;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus_content(String status_content) {
        this.status_content = status_content;
    }

    public void setSyslist(List<UserInfoAdmin> syslist) {
        this.syslist = syslist;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerifyfriend(String verifyfriend) {
        this.verifyfriend = verifyfriend;
    }
}
