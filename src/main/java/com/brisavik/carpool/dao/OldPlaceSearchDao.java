/*
 * Keeps each user's history of searched locations in the shared FinalDb. It lists a user's
 * LocationItem rows newest first by current_time and deletes them all by user_id.
 */
package com.brisavik.carpool.dao;

import android.content.Context;

import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.LocationItem;

import java.util.List;

public class OldPlaceSearchDao extends BaseDao{

	private static final String TAG = "OldPlaceSearchDao";
	private CarApplication mApp = CarApplication.getInstance();

	public OldPlaceSearchDao(Context context) {
		getFinalDb(context);
	}

	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
    /**
	 * 删除查询位置方法
	 * @param user_id
	 */
    public void delete(final String user_id){
    	db.deleteByWhere(LocationItem.class, "user_id = '" + escapeSql(user_id)+"'");
	}

    /**
	 * 查询位置方法
	 * @param user_id
	 * @return
	 */
	public List<LocationItem> getAllItem(final String user_id) {
		// The ORDER BY clause is appended to the where text, after the quoted user id.
		return db.findAllByWhere(LocationItem.class, "user_id = '" + escapeSql(user_id) + "' order by current_time desc " );
	}
	
	/**
	 * 保存位置方法
	 * @param item
	 * @return
	 */
	public boolean saveOldPlace(LocationItem item) {
		try {
			// Inserts without removing earlier entries. An exception gives false.
			db.save(item);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
}
