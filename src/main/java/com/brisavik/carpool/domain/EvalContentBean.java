/*
 * One evaluation comment with content, type, path, nickname, user id and time.
 */
package com.brisavik.carpool.domain;

public class EvalContentBean {
	public String content;
	public String result;
	public String type;
	public String path;
	public String nickname;
	public String user_id;
	public String create_time;
}
