/*
 * Holds one chat message in memory: sender and chat kind, content and media details, location,
 * timestamps and delivery state. The data is encoded two ways that run side by side. One is the
 * string codes FROM_* and TYPE_*. The other is the enums Direct, Type, ChatType and Status.
 * Nothing in the class converts between them, so a caller that sets one must also set the matching
 * one. Most fields are public and also have getters and setters, so both routes read and write the
 * same value.
 */
package com.brisavik.carpool.domain;

public class MessageItem {
	/**
	 * Direction as a string code, "0" or "1"; the Direct enum carries the same split as SEND or
	 * RECEIVE but is stored in a separate field.
	 */
	public static final String FROM_FRIEND = "0";
	public static final String FROM_ME = "1";
	
	/**
	 * Two-digit content codes. TYPE_FIRST is "99", outside the "00" to "06" run used by the
	 * others, so code that treats these as a contiguous range must handle it apart.
	 */
	public static final String TYPE_TEXT = "00";
	public static final String TYPE_PICTURE = "01";
	public static final String TYPE_VOICE = "02";
	public static final String TYPE_LOCATION = "03";
	public static final String TYPE_FIRST = "99";
	public static final String TYPE_VIDEO = "04";
	public static final String TYPE_FILE = "05";
	public static final String TYPE_CMD = "06";
	
	/**
	 * Private, with no public twin; only setListened and isListened reach it, and it starts false.
	 */
	private boolean isListened;
	
	public static enum Direct {
		SEND, RECEIVE
	}

	public static enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FIRST, FILE, CMD
	}
	
	public static enum ChatType{
		Chat,GroupChat
	}
	
	public static enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}
	
	/**
	 * Unlike most fields, type is private, so it is read and written only through getType and
	 * setType; it stays null until set.
	 */
	private Type type;
	public ChatType chat_type;
	public String chat_content;
	public String local_img;
	public String from_id;
	public String chats_id;
	public String session_id;
	public String address;
	public String come_no;
	public String content_type;
	public String create_time;
	public Direct direct;
	public String head_path;
	public String latitude;
	public String longitude;
	public String nickname;
	/**
	 * Numeric time kept beside the string create_time; the two are stored independently and
	 * nothing here keeps them in step. It defaults to 0.
	 */
	public long time;
	public String pic_type;
	public String voice_path;
	public String voice_length;
	public String roomInfo;
	public Status status;
	public boolean isBlack;
	
	/**
	 * Boxed Boolean, so getWasDelayed returns null, not false, until setWasDelayed is called;
	 * unboxing that null straight into a boolean throws NullPointerException.
	 */
	private Boolean wasDelayed;
	
	public String getAddress() {
		return address;
	}
	public String getChat_content() {
		return chat_content;
	}
	
	public ChatType getChat_type() {
		return chat_type;
	}
	public String getChats_id() {
		return chats_id;
	}
	public String getCome_no() {
		return come_no;
	}
	public String getContent_type() {
		return content_type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public Direct getDirect() {
		return direct;
	}

	public String getFrom_id() {
		return from_id;
	}
	public String getHead_path() {
		return head_path;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLocal_img() {
		return local_img;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPic_type() {
		return pic_type;
	}
	public String getRoomInfo() {
		return roomInfo;
	}

	public String getSession_id() {
		return session_id;
	}
	public Status getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}
	
	public Type getType() {
		return type;
	}
	public String getVoice_length() {
		return voice_length;
	}
	public String getVoice_path() {
		return voice_path;
	}
	public Boolean getWasDelayed() {
		return wasDelayed;
	}
	/**
	 * Reads the public isBlack field; the matching setter is named setBlack, not setIsBlack.
	 */
	public boolean isBlack() {
		return isBlack;
	}
	
	public boolean isListened() {
		return isListened;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
	public void setChat_content(String chat_content) {
		this.chat_content = chat_content;
	}
	public void setChat_type(ChatType chat_type) {
		this.chat_type = chat_type;
	}
	public void setChats_id(String chats_id) {
		this.chats_id = chats_id;
	}
	public void setCome_no(String come_no) {
		this.come_no = come_no;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDirect(Direct direct) {
		this.direct = direct;
	}
	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setListened(boolean isListened) {
		this.isListened = isListened;
	}
	public void setLocal_img(String local_img) {
		this.local_img = local_img;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPic_type(String pic_type) {
		this.pic_type = pic_type;
	}
	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public void setVoice_length(String voice_length) {
		this.voice_length = voice_length;
	}
	public void setVoice_path(String voice_path) {
		this.voice_path = voice_path;
	}
	public void setWasDelayed(Boolean wasDelayed) {
		this.wasDelayed = wasDelayed;
	}
}
