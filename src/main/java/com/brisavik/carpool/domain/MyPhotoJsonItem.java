/*
 * Top of a two-level result. It is a Common over MyPhotoParentItem groups, each of which is itself
 * a Common over MyPhotoChildItem entries. It also carries the owner's profile strings.
 */
package com.brisavik.carpool.domain;

public class MyPhotoJsonItem extends Common<MyPhotoParentItem>{
	public String nickname;
	public String come_no;
	public String user_id;
	public String path;
	public String bgPath;
	public String username;
	public String sex;
	public String city;
	public String province;
	public String idiograph;
	public String count;
}
