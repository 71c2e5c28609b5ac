/*
 * Serializable default album: album id, user id, a list of PhotoInfoBean photos, creation time,
 * praise and result.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class DefAlbumJson implements Serializable{

	private static final long serialVersionUID = 1L;
	public String album_id;
	public String user_id;
	public ArrayList<PhotoInfoBean> list;
	public String create_time;
	public String praise;
	public String result;
	
}
