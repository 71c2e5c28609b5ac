/*
 * Stores one comment on a friend-circle album as a row of the album_newmsg table: album and
 * commenter ids, nickname, time, content with its type and length, the user being replied to, the
 * evaluation id, myId and a read state. Fields are public and also wrapped in getters and setters
 * that touch the same values. toString prints the stored fields one per line.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "album_newmsg")
public class FriendCircleEvaluation implements Serializable {

	/**
	 * Transient keeps the serialization constant out of the album_newmsg columns.
	 */
	@Transient
	private static final long serialVersionUID = 1L;
	public String user_id;

	public String album_id;

	public String nickname;

	public String create_time;

	public String content_type;

	public String type;

	public String content;

	/**
	 * length is a string, so any numeric use needs parsing first.
	 */
	public String length;

	public String reply_user_id;

	public String evaluation_id;

	/**
	 * myId and isread have no default, so a freshly built object holds null in both until they are
	 * set.
	 */
	public String myId;

	public String isread;

	/**
	 * id is the only int field, and no field carries an Id annotation; afinal then takes a field
	 * named id as the primary key, and id reads 0 until a value is assigned.
	 */
	public int id;
	
	public String getAlbum_id() {
		return album_id;
	}

	public String getContent() {
		return content;
	}

	public String getContent_type() {
		return content_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEvaluation_id() {
		return evaluation_id;
	}

	public int getId() {
		return id;
	}

	public String getIsread() {
		return isread;
	}

	public String getLength() {
		return length;
	}

	public String getMyId() {
		return myId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEvaluation_id(String evaluation_id) {
		this.evaluation_id = evaluation_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * toString writes one label and value per line for every stored field except id, under a
	 * FriendCircleevaItem header.
	 */
	@Override
	public String toString() {
		return "FriendCircleevaItem\nalbum_id:" + album_id
				+"\nuser_id:" + user_id+"\nnickname:" + nickname
				+"\ntype:" + type+"\ncreate_time:" + create_time
				+"\nlength:" + length+"\ncontent:" + content
				+"\nreply_user_id:" + reply_user_id+"\nevaluation_id:" + evaluation_id
				+"\ncontent_type:" + content_type+"\nisread:" + isread
				+"\nmyId:" + myId;
	}
	
}
