/*
 * Carries one friend or contact entry as public fields with no accessors, so callers read and
 * write them directly and nothing validates them. chatType is the only field typed as
 * MessageItem.Type rather than a string, and it sits beside the string chat_type.
 */
package com.brisavik.carpool.domain;

public class FriendItem {

	public String user_id;                    // 获取用户ID
	public String car_type;
	public String come_no;                    // 车牌号
	public String nickname;                   // 昵称
	public String path;                       // 头像
	public String num;
	public String type;
	public String content_type;               // 好友类型
	public String create_time;                // 创建时间
	public String verifyfriend;               // 验证信息
	public String roomInfo;                   // 聊天室信息
	public String phone;
	public String sex;
	public String car_logo;
	public String idiograph;
	public String status_content;
	public String chat_content;
	public String chat_type;
	public MessageItem.Type chatType;
	public String bgpath;
	public String isTop;
	public String isPublic;
}
