/*
 * Contact record that is both an afinal table row and a parsed list entry: the Table annotation
 * maps it to the contact table keyed by contact_id, and the same class is the list element of
 * ChatJsonItem and AddPhoneFriand. Values are public fields with getters and setters on top, so
 * either route reads and writes the same data. Serializable lets a whole contact be passed as one
 * object. A few extra fields hold local state, such as isTop with its "00" default, and username,
 * which the table never stores.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 联系人数据库表
 *
 */
@Table(name="contact")
public class ContactItem implements Serializable {
	/**
	 * Transient keeps the serialization constant out of the contact table's columns.
	 */
	@Transient
	private static final long serialVersionUID = 1L;
	/**
	 * Id marks contact_id as the table key, so each saved contact needs its own contact_id to be
	 * told apart from the others.
	 */
	@Id
	public String contact_id;
	public String user_id;
	public String nickname;
	public String come_no;
	public String car_logo;
	public String path;
	public String sex;
	public String phone;
	public String status_content;
	public String idiograph;
	public String type;
	
	//自定义属性
	public String isPublic;
	/**
	 * The afinal Transient annotation makes the ORM skip username when saving and loading rows; it
	 * is not the Java transient keyword, so Java serialization still writes this field.
	 */
	@Transient
	private String username;
	/**
	 * Every new contact starts with isTop set to "00"; any other value must be set explicitly
	 * through setIsTop or by a parser.
	 */
	private String isTop = "00";    //是否置顶
	public String car_type;
	public String bgpath;
	public String my_count;
	public String phonename;
	public String verifyfriend;
	
	/**
	 * These getters and setters only wrap the public fields, so assigning a field directly has the
	 * same effect as calling the setter.
	 */
	public String getBgpath() {
		return bgpath;
	}

	public void setBgpath(String bgpath) {
		this.bgpath = bgpath;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Explicit no-argument constructor; creating an instance this way still runs the field
	 * initializers, so isTop begins as "00" and every other field begins as null.
	 */
	public ContactItem() {
		super();
	}

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCome_no() {
		return come_no;
	}

	public void setCome_no(String come_no) {
		this.come_no = come_no;
	}

	public String getCar_logo() {
		return car_logo;
	}

	public void setCar_logo(String car_logo) {
		this.car_logo = car_logo;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus_content() {
		return status_content;
	}

	public void setStatus_content(String status_content) {
		this.status_content = status_content;
	}

	public String getIdiograph() {
		return idiograph;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
    
	public String getMy_count() {
		return my_count;
	}

	public void setMy_count(String my_count) {
		this.my_count = my_count;
	}
	
	/**
	 * toString covers eleven profile fields, from contact_id to type, and leaves out isPublic,
	 * username, isTop, car_type, bgpath, my_count, phonename and verifyfriend; note the car_logo
	 * value is printed under the label car_log.
	 */
	@Override
	public String toString() {
		return "ContactItem [contact_id=" + contact_id + ", user_id=" + user_id
				+ ", nickname=" + nickname + ", come_no=" + come_no
				+ ", car_log=" + car_logo + ", path=" + path
				+ ", sex=" + sex + ", phone=" + phone + ", status_content="
				+ status_content + ", idiograph=" + idiograph
				+ ", type=" + type + "]";
	}

	public String getPhonename() {
		return phonename;
	}

	public void setPhonename(String phonename) {
		this.phonename = phonename;
	}

	public String getVerifyfriend() {
		return verifyfriend;
	}

	public void setVerifyfriend(String verifyfriend) {
		this.verifyfriend = verifyfriend;
	}
	
}
