/*
 * Handles the server reply after a comment is posted on the post that the activity holds in
 * friendBean at list index position. The body is parsed twice. As a FriendCircleEvaluationItem it
 * is filled in, appended to the post's comment list, saved locally and shown. As a
 * FriendCircleEvaluation it is serialized and sent as a chat message to every other user gathered
 * in the activity's set. Both callbacks reset reply_user_id.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class EvaluationResponseHandler extends AsyncHttpResponseHandler {
    final FindfirendActivity01 activity;
    private final int position;

    EvaluationResponseHandler(FindfirendActivity01 findfirendactivity01, int position) {
        activity = findfirendactivity01;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.reply_user_id = "";
        activity.dialog.dismiss();
        // A network failure shows the shared error_network string rather than the throwable's
        // message.
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.dialog.dismiss();
        // The bytes are decoded with the platform default charset.
        String s = new String(responseBody);
        System.out.println((new StringBuilder(String.valueOf(s))).append("<<<<<<<").toString());
        FriendCircleEvaluationItem friendcircleevaluationitem = (FriendCircleEvaluationItem) GsonUtil.GsonToObject(s.toString(), FriendCircleEvaluationItem.class);
        FriendCircleEvaluation friendcircleevaluation = (FriendCircleEvaluation) GsonUtil.GsonToObject(s.toString(), FriendCircleEvaluation.class);
        // The reply is used only when both parses return objects and the result code is "00";
        // every other case ends in a toast.
        if (friendcircleevaluationitem != null && friendcircleevaluation != null && "00".equals(friendcircleevaluationitem.getResult())) {
            activity.ll_send_view.setVisibility(View.GONE);
            friendcircleevaluationitem.setAlbum_id_user(activity.friendBean.getAlbum_id_user());
            friendcircleevaluationitem.setNickname(activity.mApplication.getNickname());
            friendcircleevaluationitem.setReply_user_id(activity.reply_user_id);
            activity.et_content_text.setText("");
            // mRecord_Time is narrowed to int and stored as its decimal text as the comment
            // length.
            int j = (int) activity.mRecord_Time;
            friendcircleevaluationitem.setLength((new StringBuilder(String.valueOf(j))).toString());
            activity.friendBean.getElist().add(friendcircleevaluationitem);
            activity.friendCircleDao.saveFriendCircle(friendcircleevaluationitem);
            // The updated post is written back into activity.list at position, and the adapter is
            // refreshed so the new comment appears.
            activity.list.set(position, activity.friendBean);
            activity.adapter.notifyDataSetChanged();
            friendcircleevaluation.setAlbum_id(activity.friendBean.getAlbum_id());
            friendcircleevaluation.setNickname(activity.mApplication.getNickname());
            // A null reply_user_id is replaced by "" so the serialized message always carries a
            // string there.
            if (activity.reply_user_id != null)
                friendcircleevaluation.setReply_user_id(activity.reply_user_id);
            else
                friendcircleevaluation.setReply_user_id("");
            friendcircleevaluation.setContent_type("friendCircle");
            String s1 = GsonUtil.createjson(friendcircleevaluation);
            System.out.println((new StringBuilder(String.valueOf(s1))).append("").toString());
            // collect everyone else who commented on or praised this post
            for (int k = 0; k < activity.friendBean.getElist().size(); k++)
                if (!((FriendCircleEvaluationItem) activity.friendBean.getElist().get(k)).getUser_id().equals(activity.mApplication.getUserId_2()))
                    activity.set.add(((FriendCircleEvaluationItem) activity.friendBean.getElist().get(k)).getUser_id());

            for (int l = 0; l < activity.friendBean.getFlist().size(); l++)
                if (!((FriendCirclePraiseItem) activity.friendBean.getFlist().get(l)).getUser_id().equals(activity.mApplication.getUserId_2()))
                    activity.set.add(((FriendCirclePraiseItem) activity.friendBean.getFlist().get(l)).getUser_id());

            System.out.println((new StringBuilder(String.valueOf(activity.set.size()))).append("<<<<<<<<<<<<<<<<<<<").toString());
            // Each recipient gets its own MessageItem with session_id set to their id and the
            // serialized evaluation as content. These are posted as IMEvent code 13 on the default
            // EventBus.
            for (String s2 : activity.set) {
                MessageItem messageitem = new MessageItem();
                messageitem.chat_type = MessageItem.ChatType.Chat;
                messageitem.session_id = s2;
                messageitem.chat_content = s1;
                messageitem.from_id = activity.mApplication.getUserId_2();
                messageitem.content_type = "friendCircle";
                EventBus.getDefault().post(new IMEvent(13, messageitem));
            }

        } else {
            BaseHelper.shortToast(activity, "");
        }
        // Runs after both branches, so a failed parse also clears the reply target.
        activity.reply_user_id = "";
    }
}
