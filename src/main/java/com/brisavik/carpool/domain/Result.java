/*
 * A default reply with a result code, a MediaItem list and two private ids. The ids can be reached
 * only through accessors, while list and result are public. SendSystemNews extends it.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * 默认返回类
 */
public class Result {
    /**
     * Private, unlike result and list, so subclasses and callers must use the getter and setter.
     */
    private String club_id; //我的小拉圣地id
    private String fellow_id;

    /**
     * MediaItem here resolves to a type in this package; the nested UpdateResultJson.MediaItem
     * would need an import. This field has no accessor.
     */
    public ArrayList<MediaItem> list;

    public String getClub_id() {
        return club_id;
    }

    public String getFellow_id() {
        return fellow_id;
    }

    public String result;
    public String getResult() {
        return result;
    }
    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    public void setFellow_id(String fellow_id) {
        this.fellow_id = fellow_id;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
