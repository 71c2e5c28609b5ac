/*
 * Maps one group membership to the group_relation table, keyed by group_relation_id, with the
 * group in group_id and the member in group_member_id. Those identifying fields are public, while
 * editTime, isTop and roomInfo are private behind accessors.
 */
package com.brisavik.carpool.domain;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "group_relation")
public class GroupRelation {

	// 组和用户ID
	@Id
	public String group_relation_id;
	// 组ID
	public String group_id;
	// 用户ID
	public String group_member_id;

	/**
	 * Primitive long, so it stays 0 until setEditTime is called.
	 */
	private long editTime;
	/**
	 * Defaults to the string "00" rather than null, so a relation built without calling setIsTop
	 * still carries that value.
	 */
	private String isTop = "00";
	private String roomInfo;

    public long getEditTime() {
        return editTime;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_member_id() {
        return group_member_id;
    }

    public String getGroup_relation_id() {
        return group_relation_id;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_member_id(String group_member_id) {
        this.group_member_id = group_member_id;
    }

    public void setGroup_relation_id(String group_relation_id) {
        this.group_relation_id = group_relation_id;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
	public String toString() {
		// Covers only the three identifying fields; editTime, isTop and roomInfo are left out.
		return "GroupRelation [group_relation_id=" + group_relation_id
				+ ", group_id=" + group_id + ", group_number_id="
				+ group_member_id + "]";
	}
}
