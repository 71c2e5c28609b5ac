/*
 * Show-car album entry that is Serializable and is also mapped by the afinal SQLite annotations to
 * the show_car table. Each of its 25 fields is private with a getter and a setter. album_id_user
 * is the primary key. It is also the column through which the three child lists of evaluations,
 * pictures and praises are linked.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name="show_car")
public class MyShowCarItem  implements Serializable{

	@Transient
	private static final long serialVersionUID = 1L;

	 private String bgpath;    
	 
	 private String evaluation;    
	     
	 /**
	  * Primary key column, so two items with the same album_id_user map to the same row. It is a
	  * separate value from album_id, and nothing in this class derives one from the other.
	  */
	 @Id(column="album_id_user")
	 private String album_id_user;    
	    
	 private String come_no;    
	    
	 private String path;    
	    
	 private String create_time;    
	    
	 private String description;    
	    
	 private String opening_remarks;    
	    
	 private String nickname;    
	    
	 private String praise;    
	    
	 private String isPraise;    
	    
	 private String car_log;    
	    
	 private String type;    
	    
	 private String car_id;    
	    
	 private String car_type;    
	    
	 private String idiograph;    
	    
	 private String my_id;    
	    
	 private String album_id;    
	    
	 private String sex;    
	    
	 private String topic;    
	    
	 private String user_id;    
	    
	 /**
	  * One-to-many link from this item to FriendCircleEvaluationItem rows through the
	  * album_id_user column; piclist and flist below are linked through the same column.
	  */
	 @OneToMany(manyColumn = "album_id_user")
	 private List<FriendCircleEvaluationItem> elist;    
	    
	 @OneToMany(manyColumn = "album_id_user")
	 private List<FriendCirclePicItem> piclist;    
	    
	 @OneToMany(manyColumn = "album_id_user")
	 private List<FriendCirclePraiseItem> flist;    
	 
	 /**
	  * Boxed Boolean, so getIsSC returns null, not false, until setIsSC is called.
	  */
	 private Boolean isSC;
	 
	    
	public String getAlbum_id() {
		return album_id;
	}
	public String getAlbum_id_user() {
		return album_id_user;
	}
	public String getBgpath() {
		return bgpath;
	}
	public String getCar_id() {
		return car_id;
	}
	public String getCar_log() {
		return car_log;
	}
	public String getCar_type() {
		return car_type;
	}
	public String getCome_no() {
		return come_no;
	}
	public String getCreate_time() {
		return create_time;
	}
	
	public String getDescription() {
		return description;
	}
	public List<FriendCircleEvaluationItem> getElist() {
		return elist;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public List<FriendCirclePraiseItem> getFlist() {
		return flist;
	}
	public String getIdiograph() {
		return idiograph;
	}
	/**
	 * isPraise is a string, not a boolean, so its accessor uses the get prefix and callers compare
	 * its text.
	 */
	public String getIsPraise() {
		return isPraise;
	}
	public Boolean getIsSC() {
		return isSC;
	}
	public String getMy_id() {
		return my_id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpening_remarks() {
		return opening_remarks;
	}
	public String getPath() {
		return path;
	}
	public List<FriendCirclePicItem> getPiclist() {
		return piclist;
	}
	public String getPraise() {
		return praise;
	}
	public String getSex() {
		return sex;
	}
	public String getTopic() {
		return topic;
	}
	
	public String getType() {
		return type;
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}
	public void setAlbum_id_user(String album_id_user) {
		this.album_id_user = album_id_user;
	}
	public void setBgpath(String bgpath) {
		this.bgpath = bgpath;
	}
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}
	public void setCar_log(String car_log) {
		this.car_log = car_log;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public void setCome_no(String come_no) {
		this.come_no = come_no;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Stores the given list itself, so later changes to that list show through getElist;
	 * setPiclist and setFlist behave the same way.
	 */
	public void setElist(List<FriendCircleEvaluationItem> elist) {
		this.elist = elist;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public void setFlist(List<FriendCirclePraiseItem> flist) {
		this.flist = flist;
	}
	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public void setIsSC(Boolean isSC) {
		this.isSC = isSC;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpening_remarks(String opening_remarks) {
		this.opening_remarks = opening_remarks;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPiclist(List<FriendCirclePicItem> piclist) {
		this.piclist = piclist;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	 
}
