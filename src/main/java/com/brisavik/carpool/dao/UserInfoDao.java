package com.brisavik.carpool.dao;

import android.content.Context;

import com.brisavik.carpool.domain.InsuItem;
import com.brisavik.carpool.domain.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据库操作类
 */
public class UserInfoDao  extends BaseDao{
	
	public UserInfoDao(Context context) {
		getFinalDb(context);
	}

	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 删除用户信息
	 * @param user_id
	 */
	public void deleteUserInfo(String user_id) {
		// user_id is the UserInfo primary key, the same key getUserInfo reads by.
		db.deleteById(UserInfo.class, user_id);
	}
	
	/**
	 * 获取全部用户信息
	 * @return
	 */
	public List<UserInfo> getAll() {
		return db.findAll(UserInfo.class);
	}
	
	/**
	 * 获取用户信息
	 * @param user_id
	 * @return
	 */
	public UserInfo getUserInfo(String user_id) {
		return db.findById(user_id,UserInfo.class);
	}
	
	/**
	 * 获取用户的Insu列表
	 * @param user_id
	 * @return
	 */
	public ArrayList<InsuItem.Insu> getUserInsu(String user_id) {
		// A row for user_id must exist; get(0) throws on an empty list. Only the first match's
		// list is returned.
		List<UserInfo> info = db.findAllByWhere(UserInfo.class,"(user_id = '" + escapeSql(user_id) + "' )" );
		return info.get(0).list;
	}
	
	/**
	 * 保存用户信息
	 * @param info
	 * @return
	 */
	public boolean saveUserInfo(UserInfo info){
		try {
			
			db.save(info);
		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 更新用户信息(先删除,再保存)
	 */
	public void updateUserInfo(UserInfo info) {
		// Delete then save replaces the row. If the save fails, the previous row is stored again.
		UserInfo old = getUserInfo(info.user_id);
		deleteUserInfo(info.user_id);
		if (!saveUserInfo(info) && old != null) {
			saveUserInfo(old);
		}
	}

}
