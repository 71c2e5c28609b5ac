/*
 * Carries one comment with its author's id, avatar path and nickname as public strings, with no
 * accessors.
 */
package com.brisavik.carpool.domain;

public class FriendsComment {
	
	public String result;                        // 操作结果
	public String user_id;
	public String content;                       // 评论内容
	public String path;                          // 头像
	public String nickname;                      // 昵称
}
