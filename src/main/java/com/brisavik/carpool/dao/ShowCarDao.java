/*
 * Stores car-show posts in the shared FinalDb and reuses the friend-circle picture, praise and
 * comment tables for their children, linked by album_id_user. Lists can be limited to the user's
 * own posts or to one car, and ordered by the praise column or newest first. Each returned post
 * gets its children attached with three more queries. Saving a post first deletes it and every
 * child row with the same album_id_user.
 */
package com.brisavik.carpool.dao;

import android.content.Context;

import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyShowCarItem;

import java.util.ArrayList;
import java.util.List;

public class ShowCarDao extends BaseDao {
		private CarApplication mApp = CarApplication.getInstance();

		public ShowCarDao(Context context) {
			getFinalDb(context);
		}

		private static String escapeSql(Object value) {
			return String.valueOf(value).replace("'", "''");
		}
		
		/**
		 * 删除秀车数（赞、评论单独删除）
		 * @param rowId 用户编号或评论编号
		 * @param album_id_user 秀车编号+"_"+用户编号
		 * @param delType 删除赞或评论  delType=1删赞，delType=2删评论
		 */
		public void deleteShowCar(final String rowId,String album_id_user,int delType) {
			// delType 1 deletes one user's praise and 2 deletes one comment. Any other value
			// deletes nothing.
			switch (delType) {
			case 1:
				db.deleteByWhere(FriendCirclePraiseItem.class, "user_id ='" + escapeSql(rowId)+"' AND album_id_user = '"+escapeSql(album_id_user)+"'");
				break;
			case 2:
				db.deleteByWhere(FriendCircleEvaluationItem.class, "evaluation_id ='" + escapeSql(rowId)+"' AND album_id_user = '"+escapeSql(album_id_user)+"'");
				break;
			}
		}
		
		/**
		 * 删除秀车
		 * @param album_id_user 秀车编号+"_"+用户编号
		 */
		public boolean deleteShowCar(String album_id_user) {
			try {
				// The child tables are shared with FriendCircleDao, so this also removes
				// friend-circle children that carry the same album_id_user.
				db.deleteById(MyShowCarItem.class, album_id_user);
				
				db.deleteByWhere(FriendCirclePicItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
				db.deleteByWhere(FriendCirclePraiseItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
				db.deleteByWhere(FriendCircleEvaluationItem.class, "album_id_user = '"+escapeSql(album_id_user)+"'");
				
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		
		/**
		 * 获取秀车 
		 * @param album_id
		 */
		public MyShowCarItem getShowCar(String album_id) {
			// Reads only the post row. Pictures, praises and comments are not attached here,
			// unlike in the list queries.
			return db.findById(album_id, MyShowCarItem.class);
		}
		
		/**
		 * 获取秀车列表
		 * @param page
		 * @param limit
		 * @param isMyCircle 是否查询本人
		 */
		public List<MyShowCarItem> getShowCar(int page, int limit, Boolean isMyCircle) {
			return getShowCar(page, limit, isMyCircle,mApp.getUserId_2());
		}
		/**
		 * 获取秀车列表
		 * @param page
		 * @param limit
		 * @param isMyCircle 是否查询本人
		 * @param user_id 用户id
		 */
		public List<MyShowCarItem> getShowCar(int page, int limit, Boolean isMyCircle,String user_id) {
			// Empty praise and car_id select the newest-first order with no car filter.
			return getShowCar(page, limit, isMyCircle, user_id,"","");
		}
		/**
		 * 获取秀车列表
		 * @param page
		 * @param limit
		 * @param isMyCircle 是否查询本人
		 * @param user_id 用户id
		 * @param praise 传这个字段排序方式(asc：升序，desc：降序)
		 * @param car_id car_id 根据车的编号查询
		 */
		public List<MyShowCarItem> getShowCar(int page, int limit, Boolean isMyCircle,String user_id,String praise,String car_id) {
			// page is used directly as the SQL offset, not as a page number. For example, page 20
			// and limit 10 skip 20 rows and return the next 10.
			List<MyShowCarItem> list = new ArrayList<MyShowCarItem>();
			// With isMyCircle false, praise and car_id are ignored and the list is every post by
			// user_id, newest first.
			if(isMyCircle){
				// praise and car_id must be non-null. An empty string means that option is off.
				if(praise.length()>0){
					// Only asc is kept. Any other text becomes desc, so the caller's text never
					// reaches the ORDER BY.
					String order = "asc".equalsIgnoreCase(praise.trim()) ? "asc" : "desc";
					if(car_id.length()>0){
						list = db.findAllByWhere(MyShowCarItem.class, "my_id = '" + escapeSql(user_id) + "' AND isSC = 1 AND car_id ='" + escapeSql(car_id) + "'","praise "+ order +" limit " + page + "," + limit);
					}else{
						list = db.findAllByWhere(MyShowCarItem.class, "my_id = '" + escapeSql(user_id) + "' AND isSC = 1","praise "+ order +" limit " + page + "," + limit);
					}
				}else{
					if(car_id.length()>0){
						list = db.findAllByWhere(MyShowCarItem.class, "my_id = '" + escapeSql(user_id) + "' AND isSC = 1 AND car_id ='" + escapeSql(car_id) + "'","create_time DESC limit " + page + "," + limit);
					}else{
						list = db.findAllByWhere(MyShowCarItem.class, "my_id = '" + escapeSql(user_id) + "' AND isSC = 1","create_time DESC limit " + page + "," + limit);
					}
				}
			}
			else
				list = db.findAllByWhere(MyShowCarItem.class, "user_id = '" + escapeSql(user_id) + "'","create_time DESC limit " + page + "," + limit);
			// Children are loaded per post. A null child list leaves the item's own list as it
			// was.
			for(int i = 0;i<list.size();i++){
				MyShowCarItem item = list.get(i);
				List<FriendCirclePraiseItem> flist = db.findAllByWhere(FriendCirclePraiseItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
				List<FriendCircleEvaluationItem> elist = db.findAllByWhere(FriendCircleEvaluationItem.class, "album_id_user ='" + escapeSql(item.getAlbum_id_user())+"'");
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
		 * 保存秀车(单个)
		 */
		public boolean saveShowCar(MyShowCarItem item){
			try {
				// Removes the post and its children first, so a re-saved post needs its pictures,
				// praises and comments saved again.
				deleteShowCar(item.getAlbum_id_user());
				db.save(item);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		
		/**
		 * 更新秀车
		 */
		public void updateShowCar(MyShowCarItem item){
			// Updates only the post row, by its key.
			db.update(item);
		}
		
		/**
		 * 保存秀车赞
		 * @return
		 */
		public boolean saveShowCar(FriendCirclePraiseItem item){
			try {
				// Goes into the friend-circle praise table shared with FriendCircleDao. Any
				// exception gives false.
				db.save(item);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		
		/**
		 * 保存秀车评论
		 */
		public boolean saveShowCar(FriendCircleEvaluationItem item){
			try {
				db.save(item);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		
		/**
		 * 保存秀车图片
		 */
		public boolean saveShowCar(FriendCirclePicItem item){
			try {
				// Pictures are inserted without a duplicate check, into the same table
				// FriendCircleDao reads.
				db.save(item);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		
}
