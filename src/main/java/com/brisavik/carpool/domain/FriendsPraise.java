/*
 * Carries one like: the liker's id, the like's own id and a nickname.
 */
package com.brisavik.carpool.domain;

public class FriendsPraise {
	
	public String user_id;
	public String praise_id;
	public String nickname;                      // 昵称

}
