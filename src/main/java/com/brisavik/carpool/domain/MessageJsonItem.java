/*
 * Flat message record of public strings; its three TYPE_ codes repeat MessageItem's values "00",
 * "01" and "02" for text, picture and voice.
 */
package com.brisavik.carpool.domain;

public class MessageJsonItem {
	public static final String TYPE_TEXT = "00";
	public static final String TYPE_PICTURE = "01";
	public static final String TYPE_VOICE = "02";
	
	public String content;
	public String content_type;
	public String come_no;
	public String pic_type = null;
	public String head_path;
	public String address;
	public String latitude;
	public String longitude;
	public String nickname;
	public String time;
}
