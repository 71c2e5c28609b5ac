/*
 * Holds the database file name BaseDao opens and the string codes stored in the contact type
 * column, which tell groups, strangers, friends, requests, phone friends and the blacklist apart.
 */
package com.brisavik.carpool.dao;

public class ContactsDBConfig {
	
	public static final String DB_NAME = "carpool.db";

	// 群
	public static final String TYPE_TEMP_MUC = "10";
	// 陌生人
	public static final String TYPE_STRANGER = "msr";
	// 添加并被同意的好友
	public static final String TYPE_FRIEND = "01";
	// 想要添加的好友
	public static final String TYPE_ADDFRIEND = "03";
	// 请求并被同意的好友
	public static final String TYPE_ASKEDFRIEND = "04";
	// 电话交友
	public static final String TYPE_PHONEFRIEND = "05";
	// 黑名单
	public final static String TYPE_BLACKLIST = "99";

}
