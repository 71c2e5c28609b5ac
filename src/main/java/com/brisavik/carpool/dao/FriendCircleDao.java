/*
 * Stores friend-circle posts with their pictures, praises and comments in the shared FinalDb, plus
 * comment and system notifications that carry a read flag. Child rows are tied to a post only by
 * album_id_user, which is also the post's key, so deleting or replacing a post clears its children
 * first. Reads load the posts, then run three more queries per post to attach praises, comments
 * and pictures. Notifications live in their own table and are selected or deleted by their isread
 * value.
 */
package com.brisavik.carpool.dao;

import android.content.Context;

import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleDao  extends BaseDao {
	/**
	 * Source of the current user's id for the three-argument listing.
	 */
	private CarApplication mApp = CarApplication.getInstance();

	public FriendCircleDao(Context context) {
		getFinalDb(context);
	}

	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
   /**
	* 通过消息类型删除消息
	* @param is_read
	*/
	public void deleteCircle(String is_read) {
		String wherestr="isread" +" = '" +escapeSql(is_read)+"'";
		// Deletes every notification with this isread value for all users, since myId is not part
		// of the condition.
		db.deleteByWhere(FriendCircleEvaluation.class, wherestr);
	}
	
	/**
	 * 删除朋友圈的赞或评论
	 * @param rowId 用户编号或评论编号
	 * @param album_id_user 朋友圈编号_用户编号
	 * @param delType 删除类型1：赞;2:评论
	 */
	public void deleteFriendCircle(final String rowId,String album_id_user,int delType) {
		// Any delType other than 1 or 2 deletes nothing.
		switch (delType) {
		case 1:
			// A praise is identified by the praising user's id within the post.
			db.deleteByWhere(FriendCirclePraiseItem.class, "user_id ='" + escapeSql(rowId)+"' AND album_id_user = '"+escapeSql(album_id_user)+"'");
			break;
		case 2:
			db.deleteByWhere(FriendCircleEvaluationItem.class, "evaluation_id ='" + escapeSql(rowId)+"' AND album_id_user = '"+escapeSql(album_id_user)+"'");
			break;
		}
	}
	
	/**
	 * 删除整个朋友圈
	 * @param album_id_user 朋友圈编号_用户编号
	 * @return
	 */
	public boolean deleteFriendCircle(String album_id_user){
		try {
			// The post row goes by its key, then its children by album_id_user. An exception stops
			// the remaining deletes and returns false.
			db.deleteById(FriendCircleItem.class, album_id_user);
			
			db.deleteByWhere(FriendCirclePicItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
			db.deleteByWhere(FriendCirclePraiseItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
			db.deleteByWhere(FriendCircleEvaluationItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

   /**
	* 通过分类获取朋友圈
	* @param is_read  分类
	* @param myId
	* @return
	*/
	public List<FriendCircleEvaluation> getCircle(String is_read,String myId) {
		List<FriendCircleEvaluation> list = new ArrayList<FriendCircleEvaluation>();
		String wherestr  =  "isread" +" = '" +escapeSql(is_read)+"' AND myId ='" + escapeSql(myId) + "'";
	  	// The empty list built above is replaced by the query result.
	  	list = db.findAllByWhere(FriendCircleEvaluation.class, wherestr);
	 	return list;
	}

	/**
	 * 获取单个朋友圈 （包含图片、赞、评论）
	 * @param album_id 朋友圈编号
	 * @param myId 我自己的Id
	 * @return
	 */
	public FriendCircleItem getFriendCircle(String album_id, String myId) {
		// null when no post is stored for this myId and album_id.
		List<FriendCircleItem> items = db.findAllByWhere(FriendCircleItem.class, "my_id = '" + escapeSql(myId) + "' AND album_id = '"+escapeSql(album_id) + "'");
		// Only the first match is used when several rows share myId and album_id.
		if (items.isEmpty())
			return null;
		FriendCircleItem item = items.get(0);
		// Children are matched on the stored post's album_id_user, not on album_id.
		List<FriendCirclePraiseItem> flist = db.findAllByWhere(FriendCirclePraiseItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
		List<FriendCircleEvaluationItem> elist = db.findAllByWhere(FriendCircleEvaluationItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
		List<FriendCirclePicItem> plist = db.findAllByWhere(FriendCirclePicItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
		// A null child list leaves the item's own list as it was.
		if(flist!=null)
			item.setFlist(flist);
		if(elist!=null)
			item.setElist(elist);
		if(plist!=null)
			item.setPiclist(plist);
		
		return item;
	}
	/**
	 * 获取个人朋友圈（包含图片、赞、评论）
	 * @param offset
	 * @param limit
	 * @param isMyCircle true 是自己 false是别人
	 * @return
	 */
	public List<FriendCircleItem> getFriendCircle(int offset, int limit, Boolean isMyCircle) {
		// Passes the current user's id, so with isMyCircle true this lists the user's own
		// timeline.
		return getFriendCircle(offset, limit, isMyCircle,mApp.getUserId_2());
	}
	/**
	 * 获取朋友圈（包含图片、赞、评论）
	 * @param offset
	 * @param limit
	 * @param isMyCircle true 是自己 false是别人
	 * @param user_id  true时按my_id查询，false时按user_id查询
	 * @return
	 */
	public List<FriendCircleItem> getFriendCircle(int offset, int limit, Boolean isMyCircle,String user_id) {
		// offset and limit go straight into SQL LIMIT offset,limit. For example, offset 20 and
		// limit 10 return rows 21 to 30, newest create_time first. isMyCircle true filters on
		// my_id with isFC = 1, and false filters on user_id.
		List<FriendCircleItem> list = new ArrayList<FriendCircleItem>();
		//本人朋友圈
		if(isMyCircle)
			list = db.findAllByWhere(FriendCircleItem.class, "my_id = '" + escapeSql(user_id) + "' AND isFC = 1","create_time DESC limit " + offset + "," + limit);
		//别人朋友圈
		else
			list = db.findAllByWhere(FriendCircleItem.class, "user_id = '" + escapeSql(user_id) + "'","create_time DESC limit " + offset + "," + limit);
		
		// Three queries per post: a page of ten posts costs thirty more queries.
		for(int i = 0;i<list.size();i++){
			FriendCircleItem item = list.get(i);
			//赞
			List<FriendCirclePraiseItem> flist = db.findAllByWhere(FriendCirclePraiseItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
			//评论
			List<FriendCircleEvaluationItem> elist = db.findAllByWhere(FriendCircleEvaluationItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
			//图片
			List<FriendCirclePicItem> plist = db.findAllByWhere(FriendCirclePicItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
			if(flist!=null)
				item.setFlist(flist);
			if(elist!=null)
				item.setElist(elist);
			if(plist!=null)
				item.setPiclist(plist);
			list.set(i, item);
		}
		return list;
	}

	/**
	 * 保存朋友圈评论或系统消息
	 * @param item
	 * @return
	 */
	public boolean saveFriendCircle(FriendCircleEvaluation item) {
		try {
			// Inserts without deleting first. Any exception gives false.
			db.save(item);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	* 更新朋友圈消息为已读
	* @param item
	* @return
	*/
	public boolean updateFriendCircle1(FriendCircleEvaluation item){
		// Marks the notification read with '01' and writes it back by its key. The result is false
		// whatever the update did.
		item.setIsread("01");
		db.update(item);
		return false;
	}
	
	/**
	 * 保存朋友圈(先删除,再保存)
	 * @param item
	 * @return
	 */
	public boolean saveFriendCircle(FriendCircleItem item){
		try {
			// Clears the old post and its pictures, praises and comments before inserting, so the
			// children must be saved again after this.
			deleteFriendCircle(item.getAlbum_id_user());
			db.save(item);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 更新朋友圈
	 * @param item
	 */
	public void updateFriendCircle(FriendCircleItem item){
		// Updates the post row by its key without touching child rows.
		db.update(item);
	}
	
	
	/**
	 * 保存朋友圈赞
	 * @param item
	 * @return
	 */
	public boolean saveFriendCircle(FriendCirclePraiseItem item){
		try {
			// Inserted with no duplicate check. Any exception gives false.
			db.save(item);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * 保存朋友圈评论
	 * @param item
	 * @return
	 */
	public boolean saveFriendCircle(FriendCircleEvaluationItem item){
		try {
			db.save(item);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 保存朋友圈图片
	 * @param item
	 * @return
	 */
	public boolean saveFriendCircle(FriendCirclePicItem item){
		try {
			db.save(item);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
