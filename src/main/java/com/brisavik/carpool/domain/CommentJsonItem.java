/*
 * Common wrapper whose list holds CommentItem entries, each with a type, content, album id and
 * result.
 */
package com.brisavik.carpool.domain;

public class CommentJsonItem extends Common<CommentJsonItem.CommentItem>{

	public class CommentItem{
		/**
		 * The key constants live on the inner class and are read as
		 * CommentJsonItem.CommentItem._CONTENT and so on.
		 */
		public static final String _VOICE_CODE = "voiceCode";
		public static final String _LENGTH = "length";
		public static final String _CONTENT = "content";
		public static final String _ALBUM_ID = "album_id";
		public static final String _REPLY_USER_ID = "reply_user_id";
		public String type;
		public String content;
		public String album_id;
		public String result;
	}
}
