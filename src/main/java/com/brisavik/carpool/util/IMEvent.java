/*
 * Carries one event as an integer code, normally one of the constants below, plus whichever
 * payload fields the chosen constructor fills. Each constructor sets a different subset, and any
 * field it skips keeps its default: null for references and the boxed flag, 0 for the counts.
 * Nothing here checks that a code fits the constructor used, so whoever reads getI() must read
 * only the fields that the sender's constructor set. Every payload field has a setter, but the
 * code has none and is fixed at construction.
 */
package com.brisavik.carpool.util;

import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.domain.SortModel;

import java.util.List;

public class IMEvent {
	/**
	 * Codes run from 1 to 17 with no gaps or repeats, so a new code must take an unused value or
	 * it cannot be told apart from an existing one.
	 */
	public static final int LOGIN = 1;
	public static final int QUIT = 2;
	public static final int LOGOFF = 3;
	public static final int CONFLICT = 4;
	public static final int FOREGROUND = 5;
	public static final int NEWFRIEND = 6;
	public static final int DELFRIEND = 7;
	public static final int LOADFRIEND = 8;
	public static final int TOTALMSGNUM = 9;
	public static final int BACKGROUND = 10;
	public static final int LOGINWITHOUTCHECK = 11;
	public static final int CREATEGROUPCHAT = 12;
	public static final int SENDMESSAGE = 13;
	public static final int CHECKCLUBGROUPCHAT = 14;
	public static final int LEAVEORDISBANDCLUBGROUPCHAT = 15;
	public static final int JOINORKICKCLUBGROUPCHAT = 16;
	public static final int TOTALFRIENDCIRCLENUM = 17;
	private int eventCode;
	private String userId;
	private int num;
	private int strangernum;
	private String type;
	private List<SortModel> list;
	private String roomId;
	private String roomName;
	/**
	 * Boxed, so it stays null unless one of the two room constructors or setIsClub assigns it.
	 */
	private Boolean isClub;
	private ChatRoomItem chatRoom;
	private MessageItem item;
	
	public IMEvent(int eventCode) {
		super();
		this.eventCode = eventCode;
	}
	
	public IMEvent(int eventCode, String userId, String type) {
		super();
		this.eventCode = eventCode;
		this.userId = userId;
		this.type = type;
	}

	/**
	 * The two room constructors differ only in their payload: a member list here, and a single
	 * chat room object in the next.
	 */
	public IMEvent(int eventCode, List<SortModel> list, String roomId,
			String roomName, Boolean isClub) {
		super();
		this.eventCode = eventCode;
		this.list = list;
		this.roomId = roomId;
		this.roomName = roomName;
		this.isClub = isClub;
	}

	public IMEvent(int eventCode, ChatRoomItem chatRoom, String roomId,
			String roomName, Boolean isClub) {
		super();
		this.eventCode = eventCode;
		this.chatRoom = chatRoom;
		this.roomId = roomId;
		this.roomName = roomName;
		this.isClub = isClub;
	}
	
	public IMEvent(int eventCode, MessageItem item) {
		super();
		this.item = item;
		this.eventCode = eventCode;
	}
	
	public IMEvent(int eventCode,int num, int strangernum) {
		super();
		this.eventCode = eventCode;
		this.num = num;
		this.strangernum = strangernum;
	}
	
	public ChatRoomItem getChatRoom() {
		return chatRoom;
	}
	
	/**
	 * Returns the event code, which cannot change after construction because it has no setter.
	 */
	public int getI() {
		return eventCode;
	}

	public Boolean getIsClub() {
		return isClub;
	}

	public MessageItem getItem() {
		return item;
	}

	public List<SortModel> getList() {
		return list;
	}
	
	public int getNum() {
		return num;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}
	
	public int getStrangernum() {
		return strangernum;
	}
	
	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setChatRoom(ChatRoomItem chatRoom) {
		this.chatRoom = chatRoom;
	}

	public void setIsClub(Boolean isClub) {
		this.isClub = isClub;
	}

	public void setItem(MessageItem item) {
		this.item = item;
	}

	public void setList(List<SortModel> list) {
		this.list = list;
	}
	
	public void setNum(int num) {
		this.num = num;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setStrangernum(int strangernum) {
		this.strangernum = strangernum;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
