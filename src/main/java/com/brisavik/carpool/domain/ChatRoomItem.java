/*
 * Serializable description of a chat room: a name, lists of member ids, head image paths and
 * deleted member ids, a club flag, a type and an affiliation.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String roomName;  //房间名
	
	/**
	 * The three lists start empty rather than null, so callers can add to them at once; each
	 * setter replaces the list object itself.
	 */
	private List<String> userId = new ArrayList<String>();  //用户id
	
	private List<String> headPath = new ArrayList<String>();
	
	private List<String> delUserId = new ArrayList<String>();
	
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing it in a condition would then
	 * throw.
	 */
	private Boolean ISCLUB; //是否是俱乐部
	
	private String type;

	private String affiliation;
	public String getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	/**
	 * Getters hand out the live lists, so changes made through them change this room.
	 */
	public List<String> getDelUserId() {
		return delUserId;
	}

	public void setDelUserId(List<String> delUserId) {
		this.delUserId = delUserId;
	}

	public List<String> getHeadPath() {
		return headPath;
	}

	public void setHeadPath(List<String> headPath) {
		this.headPath = headPath;
	}

	public Boolean getISCLUB() {
		return ISCLUB;
	}

	public void setISCLUB(Boolean iSCLUB) {
		ISCLUB = iSCLUB;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getUserId() {
		return userId;
	}

	public void setUserId(List<String> userId) {
		this.userId = userId;
	}
	
}
