/*
 * Stores the current user's contacts and group relations in the shared FinalDb database. The list
 * queries and the bulk delete filter on my_count, which holds the current user's id from
 * CarApplication. Contact and relation keys are the current user's id followed directly by the
 * target's id, so saveContact, getContactById and getGroupRelationById must build keys the same
 * way. Type codes from ContactsDBConfig pick out friends, blacklist, applicants and phone friends.
 * Updates read a row by its key, change one field and write it back.
 */
package com.brisavik.carpool.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.GroupRelation;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 描述：完成对数据库操作
 */
public class ContactDao extends BaseDao {
	private static final String TAG = "ContactService";
	/**
	 * Same handle as the inherited db, copied once in the constructor.
	 */
	private FinalDb contactDb;
	private CarApplication mApp = CarApplication.getInstance();

	public ContactDao(Context context) {
		// getFinalDb must run first so that db is set before it is copied into contactDb.
		getFinalDb(context);
		contactDb = db;
	}

	/**
	 * 删除所有联系人
	 * 
	 * @return
	 */
	public boolean delContact() {
		// Removes only rows whose my_count is the current user's id, so other accounts' contacts
		// stored on the device stay.
		contactDb.deleteByWhere(ContactItem.class, "my_count = '" + mApp.getUserId_2() + "'");
		return true;
	}

	/**
	 * 根据id删除好友(本地)
	 * 
	 * @return
	 */
	public boolean delContactById(String contact_id) {
		// Takes the full key (current user id plus target id), not the bare target id, and returns
		// true whatever was deleted.
		contactDb.deleteById(ContactItem.class, contact_id);
		return true;
	}

	/**
	 * 根据id删除关系(本地)
	 */
	public void delGroupRelation(String relation_id) {
		contactDb.deleteById(GroupRelation.class, relation_id);
	}

	/**
	 * 获取所有联系人
	 * 
	 * @return
	 */
	public List<ContactItem> getAllContactList() {
		String sql = " my_count = '" + mApp.getUserId_2() + "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	/**
	 * 获取黑名单
	 * 
	 * @return
	 */
	public List<ContactItem> getBlackList() {

		// '99' is ContactsDBConfig.TYPE_BLACKLIST.
		String sql = " type = '99' AND my_count = '" + mApp.getUserId_2() + "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	/**
	 * 获取聊天对象
	 * 
	 * @return
	 */
	public List<ContactItem> getChatContactList(String key, String isphone) {
		// 单引号转义，避免拼接进SQL
		String safeKey = key == null ? null : key.replace("'", "''");
		// key is a substring match on nickname, while isphone must equal the type column exactly,
		// so it has to be a type code.
		String sql = " nickname like '%" + safeKey + "%' AND my_count = '" + mApp.getUserId_2() + "' AND type = '" + escapeSql(isphone)
					+ "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	/**
	 * 根据id获取一个好友对象
	 * 
	 * @return
	 */
	public ContactItem getContactById(String target_user_id) {
		if (target_user_id == null) {
			return null;
		} else {
			// Example: current user 12 and target 34 give key 1234, the same contact_id that
			// saveContact builds.
			String conId = mApp.getUserId_2() + target_user_id;
			return contactDb.findById(conId, ContactItem.class);
		}

	}

	/**
	 * Whether a contact of target_user_id is stored for the current user and has the given type;
	 * false when no contact is stored.
	 */
	public boolean hasType(String target_user_id, String type) {
		ContactItem contact = getContactById(target_user_id);
		// The stored type must be non-null for the equals call.
		return contact != null && contact.type.equals(type);
	}

	/**
	 * 获取好友列表
	 * 
	 * @return
	 */
	public List<ContactItem> getContactList() {
		// '01' is ContactsDBConfig.TYPE_FRIEND.
		String sql = "type = '01' AND my_count = '" + mApp.getUserId_2() + "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	/**
	 * 查询一条联系信息
	 * 
	 * @param target_user_id
	 *            与userId拼接成联系表的id
	 * @return
	 */
	public GroupRelation getGroupRelationById(String target_user_id) {
		if (target_user_id == null) {
			return null;
		} else {
			// 根据自己的个人Id+目标的Id（群Id或者好友Id）的拼加，形成联系表表的id
			String groupId = new StringBuilder(String.valueOf(mApp.getUserId_2())).append(target_user_id).toString();
			return contactDb.findById(groupId, GroupRelation.class);
		}
	}

	/**
	 * 获取申请/通知好友列表
	 * 
	 * @return
	 */
	public List<ContactItem> getNewFriendList() {
		String sql = " type = '" + ContactsDBConfig.TYPE_ASKEDFRIEND + "' AND my_count = '" + mApp.getUserId_2()
					+ "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	/**
	 * 查询我关联的电话交友
	 * 
	 * @return
	 */
	public List<ContactItem> getPhoneContactList() {
		// '05' is ContactsDBConfig.TYPE_PHONEFRIEND.
		String sql = "type = '05' AND my_count = '" + mApp.getUserId_2() + "'";
		return contactDb.findAllByWhere(ContactItem.class, sql);
	}

	// 查询条件：userid
	/**
	 * 获取临时群的集合（临时群对象）
	 * 
	 * @return
	 */
	public List<GroupRelation> getTempGroupList() {
		// Matches on group_member_id rather than on the key, returning every relation whose member
		// is the current user.
		String sql = " group_member_id = '" + mApp.getUserId_2() + "'";
		return contactDb.findAllByWhere(GroupRelation.class, sql);
	}

	/**
	 * 保存一条联系信息
	 * 
	 * @param item
	 * @return
	 */
	public boolean saveContact(ContactItem item) {
		// 如果得到的ContactItem的user_id或nickname为空，则无法保存
		if (TextUtils.isEmpty(item.user_id) || TextUtils.isEmpty(item.nickname)) {
			System.out.println("======>>>>>>>数据不全，保存失败");
			return false;
		}
		// 处理 输出的Log
		if (item.type.equals(ContactsDBConfig.TYPE_TEMP_MUC)) {
			System.out.println("====>>>>>保存临时群" + item.nickname + "到通讯录");// 群组
		} else if (item.type.equals(ContactsDBConfig.TYPE_STRANGER)) {
			System.out.println("====>>>>>保存陌生人" + item.nickname + "到通讯录");
		} else if (item.type.equals(ContactsDBConfig.TYPE_FRIEND)) {
			System.out.println("====>>>>>保存好友" + item.nickname + "到通讯录");// 好友
		} else {
			System.out.println("====>>>>>保存关系不明" + item.nickname + "到通讯录" + "    " + item.type);
		}

		// Overwrites any contact_id and my_count from the caller so the row is keyed to the
		// current user. Example: user 12 and user_id 34 give 1234.
		item.contact_id = new StringBuilder(String.valueOf(mApp.getUserId_2())).append(item.user_id).toString();
		item.my_count = mApp.getUserId_2();
		try {
			// Deleting the old row first makes this an upsert: saving the same user_id twice
			// leaves one row with the newest fields. An exception from either call returns false.
			delContactById(item.contact_id);
			contactDb.save(item);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 保存多条联系信息
	 * 
	 * @param contacts
	 * @param labels
	 * @return
	 */
	public boolean saveContactList(List<ContactItem> contacts, String labels) {
		// labels is not used. Each item's result is discarded, so true is returned even when
		// saveContact rejected an item.
		for (ContactItem item : contacts) {
			saveContact(item);
		}
		return true;
	}

	/**
	 * 保存新的联系信息(防止重复)
	 * 
	 * @param contact
	 * @return
	 */
	public boolean saveContacts(ContactItem contact){
		saveContact(contact);// saveContact 先删后存，不会重复
		return true;
	}

	/**
	 * 保存一条群关系信息
	 * 
	 * @param groupRelation
	 * @return
	 */
	public boolean saveGroupRelation(GroupRelation groupRelation) {
		try {
			// Plain insert with no prior delete. A failure is only logged, and the method still
			// returns true.
			contactDb.save(groupRelation);
		} catch (Exception e) {
			Log.d(TAG, "=====>>>>>保存未成功");
		}
		return true;
	}

	/**
	 * 更新联系人
	 * 
	 * @param item
	 * @return
	 */
	public boolean updateContact(final ContactItem item) {

		// Updates by contact_id. Doubling the quote keeps the id inside one SQL string literal.
		contactDb.update(item, " contact_id = '" + escapeSql(item.contact_id) + "' ");

		return true;
	}

	/**
	 * 更新好友名字
	 * 
	 * @param name
	 * @param target_user_id
	 * @return
	 */
	public boolean updateContactName(String name, String target_user_id) {
		// Reads the row by its key, changes the nickname and writes it back. Returns false when no
		// contact is stored.
		ContactItem contact = getContactById(target_user_id);
		if (contact == null) {
			return false;
		}
		contact.setNickname(name);
		contactDb.update(contact);
		return true;
	}

	/**
	 * 更新好友的类型 如从陌生人变为好友
	 * 
	 * @param type
	 * @param target_user_id
	 * @return
	 */
	public boolean updateContactType(String type, String target_user_id) {
		ContactItem contact = getContactById(target_user_id);
		if (contact == null) {
			return false;
		} else {
			contact.setType(type);
			contactDb.update(contact);
			return true;
		}
	}

	/**
	 * 修改group_relation的编辑时间
	 * 
	 * @param targetId
	 *            群Id
	 * @param edittime
	 *            新的群编辑时间
	 */
	public void updateGRByTime(String targetId, long edittime) {
		// getGroupRelationById returns null when no relation is stored for targetId, so the
		// relation must already exist before this is called.
		GroupRelation groupRelation = getGroupRelationById(targetId);
		groupRelation.setEditTime(edittime);
		String whereString = "group_relation_id = '" + escapeSql(groupRelation.getGroup_relation_id()) + "'";
		contactDb.update(groupRelation, whereString);
	}

	/**
	 * 更新Group_Relation表格中的信息，不存在则保存
	 * 
	 * @param gr
	 *            根据其group_relation_id来更新
	 * @return
	 */
	public Boolean updateGroupRelation(GroupRelation gr) {

		String whereString = "group_relation_id = '" + escapeSql(gr.getGroup_relation_id()) + "'";

		List<GroupRelation> list = contactDb.findAllByWhere(GroupRelation.class, whereString);

		// Upsert: when no row has this id, gr is saved and false is returned. Otherwise it is
		// updated and true is returned, so the result tells whether the row already existed.
		if (list == null || list.size() <= 0) {
			contactDb.save(gr);
			return false;
		}

		contactDb.update(gr, whereString);

		return true;
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL string literal, e.g. it's becomes
	 * it''s. A null value becomes the text null.
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
