/*
 * Serializable club detail: the club's own fields, fellow group fields, user_id, nickname and
 * userPath, and a list of ClubPeople members beside a members_count string.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部信息实体文件
 * 
 */
public class ClubMsgItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String club_regional;
	public String club_brief;
	public String club_id;
	public String come_no;
	public String fellow_name;
	public String idiograph;
	public String car_type;
	public String club_name;
	public String path;
	public String car_logo;
	public String create_time;
	public String fellow_brief;
	public String result;
	public String join_conditions;
	public String fellow_id;
	/**
	 * members_count is a separate string and is not derived from this list's size.
	 */
	public List<ClubPeople>  list;
	public String members_count;
    public String user_id;
    public String nickname;
    public String userPath;
}
