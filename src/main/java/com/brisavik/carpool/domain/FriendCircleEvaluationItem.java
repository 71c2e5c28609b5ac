/*
 * Holds one comment on a friend-circle post in the album_evaluation table through the afinal
 * annotations. Its album_id_user value ties it to the FriendCircleItem whose elist is declared
 * one-to-many on that same column name. Every field except result and the static serialVersionUID
 * is a persisted column. All values except id are strings, so callers parse numbers or flags
 * themselves, and the accessors pass nulls straight through with no checks.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "album_evaluation")
public class FriendCircleEvaluationItem implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a freshly built object reads 0 rather than null until setId is called.
	 */
	private int id;                         // 自生成ID
	private String evaluation_id;           // 评论ID
	/**
	 * Must equal the owning post's album_id_user, because FriendCircleItem links its elist on that
	 * column.
	 */
	private String album_id_user;           // 相册ID
	private String user_id;                 // 用户ID
	private String sex;                     // 性别
	private String type;
	private String isPeak;
	private String peak;
	private String car_type;
	private String nickname;                // 用户昵称
	private String path;                    // 用户头像路径
	private String create_time;             // 评论时间
	private String content;                 // 评论内容
	private String reply_user_id;           // 回复用户ID
	private String length;                  // 长度
	
	@Transient
	private String result;                  // 操作状态

	
	public String getAlbum_id_user() {
		return album_id_user;
	}
	public String getCar_type() {
		return car_type;
	}
	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getEvaluation_id() {
		return evaluation_id;
	}
	public int getId() {
		return id;
	}
	public String getIsPeak() {
		return isPeak;
	}
	public String getLength() {
		return length;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPath() {
		return path;
	}
	public String getPeak() {
		return peak;
	}
	public String getReply_user_id() {
		return reply_user_id;
	}
	public String getResult() {
		return result;
	}
	public String getSex() {
		return sex;
	}
	public String getType() {
		return type;
	}
	public String getUser_id() {
		return user_id;
	}
	
	public void setAlbum_id_user(String album_id_user) {
		this.album_id_user = album_id_user;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setEvaluation_id(String evaluation_id) {
		this.evaluation_id = evaluation_id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsPeak(String isPeak) {
		this.isPeak = isPeak;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPeak(String peak) {
		this.peak = peak;
	}
	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		// Builds a multi-line debug string of nine fields, one per line. It leaves out id, sex,
		// isPeak, peak, car_type, path and result, so two different records can print the same
		// text.
		return "FriendCircleevaItem\n" +
				"album_id:" + album_id_user + "\n" +
				"user_id:" + user_id + "\n" +
				"nickname:" + nickname + "\n" +
				"type:" + type + "\n" +
				"create_time:" + create_time + "\n" +
				"length:" + length + "\n" +
				"content:" + content + "\n" +
				"reply_user_id:" + reply_user_id + "\n" +
				"evaluation_id:" + evaluation_id;
	}

}
