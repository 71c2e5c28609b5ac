/*
 * On a successful HTTP response, builds a local chat message saying the two users are now friends
 * and posts it on the default EventBus as an IMEvent with code 13. The message belongs to the
 * session id given at construction. Failures are ignored.
 */
package com.brisavik.carpool.engine;

import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.IMEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.http.Header;

class FriendAcceptHandler extends AsyncHttpResponseHandler {
    final SortContactAdapter host;
    private final String sessionId;

    FriendAcceptHandler(SortContactAdapter host, String sessionId) {
        this.host = host;
        this.sessionId = sessionId;
    }

    /**
     * Failures post nothing and show nothing, so no friends message appears in that case.
     */
    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}

    @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        MessageItem messageItem = new MessageItem();
        messageItem.chat_type = MessageItem.ChatType.Chat;
        messageItem.session_id = sessionId;
        messageItem.chat_content = "我们已经成为好友了！";
        // A fresh random UUID gives the locally built message its own chats_id.
        messageItem.chats_id = UUID.randomUUID().toString();
        // The sender is the current user, read through the host adapter's application object.
        messageItem.from_id  =  host.application.getUserId_2();
        messageItem.content_type = "99";
        messageItem.setType(MessageItem.Type.FIRST);
        messageItem.status = MessageItem.Status.SUCCESS;
        // create_time holds a display string in month/day hour:minute form, while time keeps the
        // raw epoch milliseconds of the same moment.
        SimpleDateFormat simpleDateFormat =  DateUtil.getFormat("MM月dd日 HH:mm");
        messageItem.create_time = simpleDateFormat.format(new Date());
        messageItem.time = System.currentTimeMillis();
        EventBus.getDefault().post(new IMEvent(13, messageItem));
    }
}
