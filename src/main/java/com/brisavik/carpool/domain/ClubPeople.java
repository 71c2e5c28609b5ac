/*
 * Serializable club member with member id, user id, nickname, path and setMsg, exposed both as
 * public fields and through getters and setters.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

/**
 * 俱乐部成员实体文件
 * 
 */
public class ClubPeople implements Serializable{
	private static final long serialVersionUID = 1L;
	public String member_id;
	public String nickname;
	public String path;
	public String setMsg;
	public String user_id;
	/**
	 * Static accessor for the serialization version constant, which stays 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMember_id() {
		return member_id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPath() {
		return path;
	}
	public String getSetMsg() {
		return setMsg;
	}
	public String getUser_id() {
		return user_id;
	}
	/**
	 * The fields are public, so code can bypass these setters; both routes change the same values.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setSetMsg(String setMsg) {
		this.setMsg = setMsg;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
