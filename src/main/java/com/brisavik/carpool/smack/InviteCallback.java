/*
 * Handles a presence-status response before a room invitation. When the presence is anything but
 * "Unavailable", it looks up the GroupChat stored in the manager's mucRooms under userId and
 * invites the invitee with the given reason. Parse errors, a missing room and invite failures are
 * all caught and printed.
 */
package com.brisavik.carpool.smack;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class InviteCallback extends AjaxCallBack<Object> {
	final XMPPManager manager;
	private final String userId;
	private final String invitee;
	private final String reason;

	InviteCallback(XMPPManager manager, String userId, String invitee, String reason) {
		super();
		this.manager = manager;
		this.userId = userId;
		this.invitee = invitee;
		this.reason = reason;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		System.out.println("onFailure========");
	}

	@Override
	public void onSuccess(Object t) {
		try {
			JSONObject json = new JSONObject((String)t);
			if(json!=null&&json.getString("presence").equals("Unavailable")){
				System.out.println("yonghu 不在线。。。。。。");
			}
			else {
				GroupChat myGChat=(GroupChat)manager.mucRooms.get(userId);
				myGChat.invite(invitee, reason);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
			

}
