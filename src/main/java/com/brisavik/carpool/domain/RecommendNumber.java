/*
 * Carries a result code with three UserInfo lists (flist, slist, list) and two int counts (fnum,
 * snum). Each field is public and also has a getter and setter, so direct access and accessors
 * reach the same value. When a value is absent the counts default to 0 and the lists to null, so
 * callers must check the lists before iterating.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * 推荐号码类
 */
public class RecommendNumber {

    /**
     * fnum and snum are separate fields and are never derived from these lists' sizes.
     */
    public ArrayList<UserInfo> flist;
    public int fnum;
    public ArrayList<UserInfo> list;
    public String result;
    public ArrayList<UserInfo> slist;
    public int snum;

    public ArrayList<UserInfo> getFlist() {
        return flist;
    }

    public int getFnum() {
        return fnum;
    }

    public ArrayList<UserInfo> getList() {
        return list;
    }

    public String getResult() {
        return result;
    }

    public ArrayList<UserInfo> getSlist() {
        return slist;
    }

    public int getSnum() {
        return snum;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * here.
     */
    public void setFlist(ArrayList<UserInfo> flist) {
        this.flist = flist;
    }

    public void setFnum(int fnum) {
        this.fnum = fnum;
    }

    public void setList(ArrayList<UserInfo> list) {
        this.list = list;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSlist(ArrayList<UserInfo> slist) {
        this.slist = slist;
    }

    public void setSnum(int snum) {
        this.snum = snum;
    }

}
