/*
 * Represents one friend-circle post stored in the album table, keyed by the album_id_user string
 * rather than by a generated number. Its three lists hold the post's pictures, likes and comments.
 * Each list is declared one-to-many on album_id_user, the same column that FriendCirclePicItem,
 * FriendCirclePraiseItem and FriendCircleEvaluationItem rows carry, so children are matched by
 * that string. The praise and evaluation counts and the isPraise flag are kept as strings beside
 * those lists, and nothing here keeps them in step with the list sizes. Setters store the
 * references they are given, so a list passed in stays shared with the caller.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "album")
public class FriendCircleItem implements Serializable {

	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key of the album table, so it must be unique per post. Each of the three child lists
	 * joins back on this value.
	 */
	@Id(column = "album_id_user")
	private String album_id_user;

	private String my_id;                 // 用户ID
	/**
	 * Separate from album_id_user, which is the stored key; toString prints both.
	 */
	private String album_id;              // 相册ID
	private String user_id;               // 用户ID
	private String title;                 // 标题
	private String position;              // 地理位置
	private String nickname;              // 昵称
	private String path;
	private String bgpath;                // 背景图路径
	private String come_no;
	private String status;
	private String type;
	private String praise;
	private String evaluation;
	private String isPraise;              // 是否赞
	private String create_time;           // 创建时间
	/**
	 * Boxed Boolean, so it can be null as well as true or false. Unboxing it unchecked throws a
	 * NullPointerException while it is unset.
	 */
	private Boolean isFC;
	/**
	 * Rows of album_pic whose album_id_user equals this post's key.
	 */
	@OneToMany(manyColumn = "album_id_user")
	private List<FriendCirclePicItem> piclist;
	/**
	 * Rows of album_praise whose album_id_user equals this post's key.
	 */
	@OneToMany(manyColumn = "album_id_user")
	private List<FriendCirclePraiseItem> flist;
	/**
	 * Rows of album_evaluation whose album_id_user equals this post's key.
	 */
	@OneToMany(manyColumn = "album_id_user")
	private List<FriendCircleEvaluationItem> elist;

	public String getAlbum_id() {
		return album_id;
	}
	public String getAlbum_id_user() {
		return album_id_user;
	}

	public String getBgpath() {
		return bgpath;
	}

	public String getCome_no() {
		return come_no;
	}
	public String getCreate_time() {
		return create_time;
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

	public Boolean getIsFC() {
		return isFC;
	}
	public String getIsPraise() {
		return isPraise;
	}
	public String getMy_id() {
		return my_id;
	}
	public String getNickname() {
		return nickname;
	}

	public String getPath() {
		return path;
	}
	
	public List<FriendCirclePicItem> getPiclist() {
		return piclist;
	}
	public String getPosition() {
		return position;
	}
	public String getPraise() {
		return praise;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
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

	public void setCome_no(String come_no) {
		this.come_no = come_no;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setElist(List<FriendCircleEvaluationItem> elist) {
		this.elist = elist;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public void setFlist(List<FriendCirclePraiseItem> flist) {
		this.flist = flist;
	}

	public void setIsFC(Boolean isFC) {
		this.isFC = isFC;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPath(String path) {
		this.path = path;
	}
	public void setPiclist(List<FriendCirclePicItem> piclist) {
		this.piclist = piclist;
	}
	public void setPosition(String position) {
		this.position = position;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		// Prints fifteen scalar fields one per line. It omits my_id, isFC and all three child
		// lists, so building the string never touches the lists.
		return "FriendCircleItem\n" +
				"album_id:" + album_id + "\n" +
				"album_id_user:" + album_id_user + "\n" +
				"title:" + title + "\n" +
				"position:" + position + "\n" +
				"user_id:" + user_id + "\n" +
				"nickname:" + nickname + "\n" +
				"path:" + path + "\n" +
				"bgpath:" + bgpath + "\n" +
				"come_no:" + come_no + "\n" +
				"status:" + status + "\n" +
				"type:" + type + "\n" +
				"praise:" + praise + "\n" +
				"evaluation:" + evaluation + "\n" +
				"ispraise:" + isPraise + "\n" +
				"create_time:" + create_time;
	}
}
