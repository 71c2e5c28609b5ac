/*
 * MultiUserChat subclass that can cache the room's member list as plain user names.
 */
package com.brisavik.carpool.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChat extends MultiUserChat {
	private String nickname;
	private List<String> members;

	public GroupChat(XMPPConnection connection, String room) {
		super(connection, room);
	}

	/**
	 * Asks the room for its occupant addresses, reduces each to its local part with
	 * StringUtils.parseName, caches the list and returns it. On any exception it returns null and
	 * leaves the cached list unchanged, so callers must check for null.
	 */
	public List<String> fetchMembers() {
		List<String> res = new ArrayList<String>();
		List<String> occupants;
		try {
			occupants = getOccupants();
		} catch(Exception e) {
			System.err.println("----->>>>>>获取群成员出错" + e.getMessage());
			return null;
		}
		for (String occ : occupants)
			res.add(StringUtils.parseName(occ));
		setMembers(res);
		return res;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMembers(List<String> members) {
		this.members = members;
	}
}
