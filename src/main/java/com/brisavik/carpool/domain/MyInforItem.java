/*
 * Serializable user profile with nickname, idiograph, sex, address, region and phone fields, a
 * result string and a list of UserPic pictures.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInforItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nickname;
	public String come_no;
	public String path;
	public String idiograph;
	public String sex;
	public String address;
	public String publicPhoneNumber;
	public String result;
	public String province;
	public String cityp;
	public String county;
	public ArrayList<UserPic> userPic;
	
	/**
	 * Non-static inner class, so each picture instance is tied to an enclosing MyInforItem.
	 */
	public class UserPic implements Serializable{
		private static final long serialVersionUID = 1L;	
		public String picture_id;
		public String path;
	}
	
	/**
	 * Key names that equal the fields they label; for example, _NICKNAME is "nickname" for the
	 * nickname field.
	 */
	public static final String _NICKNAME = "nickname";
	public static final String _IDIOGRAPH = "idiograph";
	public static final String _SEX = "sex";
	public static final String _ADDRESS = "address";
	public static final String _PUBLICPHONENUMBER = "publicPhoneNumber";
}
