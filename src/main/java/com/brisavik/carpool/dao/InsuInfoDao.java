/*
 * Keeps InsuInfo rows in a separate FinalDb database named carpool, distinct from BaseDao's
 * carpool.db and opened without the upgrade listener. updateInsuInfo replaces every stored row
 * with a single one.
 */
package com.brisavik.carpool.dao;

import android.content.Context;

import com.brisavik.carpool.domain.InsuInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * InsuInfo数据库操作类
 */
public class InsuInfoDao  {
	
	private FinalDb db;
	
	public InsuInfoDao(Context context) {
		db =  FinalDb.create(context, "carpool", true);
	}

	/**
	 * 删除全部信息
	 */
	public void deleteInsuInfo() {
		db.deleteAll(InsuInfo.class);
	}
	
	/**
	 * 获取全部信息
	 * @return
	 */
	public List<InsuInfo> getAll() {
		return db.findAll(InsuInfo.class);
	}
	
	/**
	 * 根据id获取信息
	 * @param id
	 * @return
	 */
	public InsuInfo getInsuInfo(String id) {
		return db.findById(id,InsuInfo.class);
	}
	
	/**
	 * 保存信息
	 * @param info
	 * @return
	 */
	public boolean saveInsuInfo(InsuInfo info){
		try {
			
			db.save(info);
		
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 更新信息(先全部删除,再保存)
	 */
	public void updateInsuInfo(InsuInfo info) {
		// Clears every InsuInfo row before saving. Afterwards the table holds only info, or
		// nothing if the save fails.
		deleteInsuInfo();
		saveInsuInfo(info);
	}

}
