/*
 * Serializable album entry with string fields and lists of FriendCircle pictures, evaluations and
 * praises. It also has string constants that hold key names.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

public class MyPhotoChildItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String car_brand;
	public String evaluation;
	public String create_time;
	public String album_id;
	public String car_album_id;
	public String result;
	public String look_range;
	public String position;
	public String title;
	public String nickname;
	public String praise;
	public String path;
	public String description;
	public String opening_remarks;
	public String topic;
	public List<FriendCirclePicItem> piclist;
	public List<FriendCircleEvaluationItem> elist;
	public List<FriendCirclePraiseItem> flist;
	
	/**
	 * No-argument constructor; every field starts null.
	 */
	public MyPhotoChildItem() {
		super();
	}
	
	/**
	 * Sets 11 of the 18 fields. car_brand, car_album_id, result, path, description,
	 * opening_remarks and topic stay null. The three lists are kept by reference, not copied. In
	 * the parameter order, evaluation comes after praise and piclist rather than where it sits
	 * among the fields, so positional callers must follow this order.
	 */
	public MyPhotoChildItem(String create_time, String album_id,
			String look_range, String position, String title, String nickname,
			String praise, List<FriendCirclePicItem> piclist, 
			String evaluation, List<FriendCircleEvaluationItem> elist, 
			List<FriendCirclePraiseItem> flist) {
		super();
		this.create_time = create_time;
		this.album_id = album_id;
		this.look_range = look_range;
		this.position = position;
		this.title = title;
		this.nickname = nickname;
		this.praise = praise;
		this.piclist = piclist;
		this.evaluation = evaluation;
		this.elist = elist;
		this.flist = flist;
	}

	/**
	 * Key-name strings. The eight from _ALBUM_ID through _TOPIC match field names in this class.
	 * _PICTURE_CODE, _ALBUM_TYPE, _USER_ALBUM_ID and _TYPE name keys that have no same-named field
	 * here.
	 */
	public static final String _PICTURE_CODE = "picture_code";
	public static final String _ALBUM_TYPE = "album_type";
	public static final String _USER_ALBUM_ID = "user_album_id";
	public static final String _ALBUM_ID = "album_id";
	public static final String _LOOK_RANGE = "look_range";
	public static final String _POSITION = "position";
	public static final String _TITLE = "title";
	public static final String _CAR_BRAND = "car_brand";
	public static final String _DESCRIPTION = "description";
	public static final String _OPENING_REMARKS = "opening_remarks";
	public static final String _TOPIC = "topic";
	public static final String _TYPE = "type";
}
