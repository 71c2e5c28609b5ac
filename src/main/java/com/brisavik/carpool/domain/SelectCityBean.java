/*
 * One city menu entry: an id, a display name and a parent id.
 */
package com.brisavik.carpool.domain;

public class SelectCityBean {
    public String menu_id;
    public String menu_name;
    public String parent_id;
}
