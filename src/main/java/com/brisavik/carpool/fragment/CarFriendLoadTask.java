/*
 * Builds the chat-session list for CarFriendFragment off the main thread. doInBackground queries
 * the sessions content provider for the current account's rows with chat_type 0. It joins each row
 * with its contact from ContactDao and collects FriendItem objects in this task's own list.
 * onPostExecute then runs on the UI thread and hands that list to the fragment and its adapter.
 * Items whose isTop is "01" are placed ahead of all others in arrival order, and the rest follow.
 */
package com.brisavik.carpool.fragment;

import android.database.Cursor;
import android.os.AsyncTask;

import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.DateUtil;

import java.util.ArrayList;

class CarFriendLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Filled only on the background thread; the fragment's list is not touched until applyFriends
     * replaces it whole.
     */
    ArrayList<FriendItem> friends = new ArrayList<FriendItem>();
    final CarFriendFragment fragment;
    ContactDao contactDao;

    CarFriendLoadTask(CarFriendFragment fragment) {
        this.fragment = fragment;
        contactDao = new ContactDao(fragment.getActivity());
    }

    Void loadFriends(Void... params) {
        // Next slot for an isTop "01" item. E.g. after two such items it is 2, so a third goes to
        // index 2: behind the first two and ahead of every other item.
        int insertPosition = 0;
        // unread_num is the SQL sum of the unread column, read back below by that alias.
        String[] projection = new String[]{"session_id", "chat_type",
                "chat_content", "type", "content_type", "time", "sum(unread) as unread_num"};
        System.out.println("CarFriendFragment userId==" + fragment.getActivity());
        Cursor cursor = fragment.context.getContentResolver()
                .query(MessageProvider.sessionsUri, projection,
                        "myaccount = '" + fragment.app.getUserId_2() + "' AND chat_type=0", null,
                        null);
        while (cursor.moveToNext()) {
            int chattype = cursor.getInt(cursor
                    .getColumnIndex("chat_type"));
            String session_id = cursor.getString(cursor
                    .getColumnIndex("session_id"));
            String chat_content = cursor.getString(cursor
                    .getColumnIndex("chat_content"));
            String type = cursor.getString(cursor
                    .getColumnIndex("type"));
            String create_time = cursor.getString(cursor
                    .getColumnIndex("time"));
            String chatType = cursor.getString(cursor
                    .getColumnIndex("content_type"));
            int unreadNum = cursor.getInt(cursor
                    .getColumnIndex("unread_num"));
            //当消息是自己发的话 不显示在列表中
            if (session_id.equals(fragment.app
                    .getShareValue("auser_id"))) {
                continue;
            } else {
                FriendItem item = new FriendItem();
                final ContactItem contactItem = contactDao
                        .getContactById(session_id);
                item.user_id = session_id;
                // A session becomes an item only when its contact exists locally, the contact type
                // is neither "01" nor "99", and chat_type is 0; otherwise it falls through to the
                // log line and is dropped.
                if (contactItem != null && !contactItem.type.equals("01")
                        && !contactItem.type.equals("99") && chattype == 0) {
                    item.path = contactItem.path;
                    item.nickname = contactItem.nickname;
                    item.chat_type = "single_chat";
                    System.out.println("===>>>>." + "这是单聊"
                            + item.nickname);
                    item.chat_content = chat_content;
                    item.content_type = type;
                    item.type = contactItem.type;
                    item.num = unreadNum + "";
                    // time must hold a long in string form and content_type a MessageItem.Type
                    // constant name; otherwise parseLong or valueOf throws and the whole load
                    // stops.
                    item.create_time = DateUtil
                            .getTimeDisplay(Long.parseLong(create_time));
                    item.verifyfriend = contactItem.getVerifyfriend();
                    item.car_logo = contactItem.getCar_logo();
                    item.car_type = contactItem.getCar_type();
                    item.come_no = contactItem.getCome_no();
                    item.idiograph = contactItem.getIdiograph();
                    item.sex = contactItem.getSex();
                    item.bgpath = contactItem.getBgpath();
                    item.phone = contactItem.getPhone();
                    item.isPublic = contactItem.getIsPublic();
                    item.isTop = contactItem.getIsTop();
                    item.chatType = MessageItem.Type.valueOf(chatType);
                    System.out.println("item.isTop ===" + item.isTop);
                    if ("01".equals(item.isTop)) {
                        friends.add(insertPosition, item);
                        insertPosition++;
                    } else {
                        friends.add(item);
                    }
                    continue;
                }
                System.out
                        .println("====>>>>>会话不符合要求被过滤了"
                                + contactItem);
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Runs on the UI thread. It empties the fragment's previous list, then points the fragment at
     * this task's list and passes it to the adapter through setFriends.
     */
    void applyFriends(Void result) {
        this.fragment.friends.clear();
        this.fragment.friends = friends;
        this.fragment.adapter.setFriends(this.fragment.friends);
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the worker thread; the result is always null.
        return loadFriends(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Called on the UI thread after loadFriends finishes, so view updates happen there.
        applyFriends(result);
    }
}
