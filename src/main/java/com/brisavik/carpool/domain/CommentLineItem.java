/*
 * Single comment entry: result string, comment content and the commenter's nickname and user id.
 */
package com.brisavik.carpool.domain;

public class CommentLineItem{

	public String result;
	public String content;
	public String nickname;
	public String user_id;
	
}
