/*
 * One album post in detail: poster fields, title and praise, a list of CommentContent replies, and
 * two CommentListItem path lists, listPic and praiseList.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

public class CommentDetailJsonItem {

	public String result;

	public String user_id;

	public String nickname;

	public String path;

	public String title;

	public String praise;
	
	public ArrayList<CommentContent> list;
	
	public ArrayList<CommentListItem> listPic;
	
	public ArrayList<CommentListItem> praiseList;
	
	/**
	 * Inner non-static class, so each CommentContent belongs to an enclosing
	 * CommentDetailJsonItem.
	 */
	public class CommentContent{
		public String user_id;
		public String nickname;
		public String path;
		public String content;
		public String create_time;
		public static final String _ALBUM_ID = "album_id";
		public static final String _CONTENT = "content";
	}
	
	public class CommentListItem{
		public String path;
	}
	
}
