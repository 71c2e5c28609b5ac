/*
 * Handles the server reply after a comment is posted on a friend-circle post. On success it
 * appends the comment to the post, saves it through the DAO and redraws the list. It then sends an
 * IM notice with event code 13 to each id in PhotoDetails.set, and posts a sticky
 * UpdateCarEvaEvent. reply_user_id is reset on both paths, so the next comment does not go out as
 * a reply.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarEvaEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class EvaluationResponseHandler2 extends AsyncHttpResponseHandler {
    final PhotoDetails photoDetails;
    /**
     * Index of the post in PhotoDetails.list, captured when the request was made and used to write
     * the updated post back.
     */
    private final int position;

    EvaluationResponseHandler2(PhotoDetails details, int position) {
        super();
        photoDetails = details;
        this.position = position;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        photoDetails.reply_user_id = "";
        photoDetails.dialog.dismiss();
        BaseHelper.shortToast(photoDetails.mContext,
                photoDetails.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        photoDetails.dialog.dismiss();
        String result = new String(arg2);
        // The same body is parsed twice: once as the comment item for the local list and once as
        // the evaluation object that becomes the notice payload. Both must parse and the result
        // must be "00".
        FriendCircleEvaluationItem msg = (FriendCircleEvaluationItem) GsonUtil
                .GsonToObject(result.toString(), FriendCircleEvaluationItem.class);
        FriendCircleEvaluation friend = (FriendCircleEvaluation) GsonUtil
                .GsonToObject(result.toString(), FriendCircleEvaluation.class);
        if (msg != null && friend != null && "00".equals(msg.getResult())) {

            photoDetails.ll_send_view.setVisibility(View.GONE);
            msg.setAlbum_id_user(photoDetails.friendBean.getAlbum_id_user());
            // 评论成功
            msg.setNickname(photoDetails.mApplication.getNickname());
            msg.setReply_user_id(photoDetails.reply_user_id);
            photoDetails.et_content_text.setText("");
            // The recorded time is cast to int and stored as a decimal string, so length holds
            // whole units only.
            int length = (int) photoDetails.mRecord_Time;
            msg.setLength((length) + "");
            photoDetails.friendBean.getElist().add(msg);
            photoDetails.friendCircleDao.saveFriendCircle(msg);
            photoDetails.list.set(position, photoDetails.friendBean);
            photoDetails.adapter.notifyDataSetChanged();

            // fcString refers to the same object as friend, not a copy, so these setters change
            // friend as well.
            FriendCircleEvaluation fcString = friend;
            fcString.setAlbum_id(photoDetails.friendBean.getAlbum_id_user());
            fcString.setNickname(photoDetails.mApplication.getNickname());
            if (photoDetails.reply_user_id != null) {
                fcString.setReply_user_id(photoDetails.reply_user_id);
            } else {
                fcString.setReply_user_id("");
            }
            fcString.setContent_type("friendCircle");
            String fc = GsonUtil.createjson(fcString);
            // Adds the id of every commenter on this post except the current user to
            // photoDetails.set, which the next loop sends to.
            for (int i = 0; i < photoDetails.friendBean.getElist().size(); i++) {

                if (!photoDetails.friendBean.getElist().get(i).getUser_id()
                        .equals(photoDetails.mApplication.getUserId_2())) {
                    photoDetails.set.add(photoDetails.friendBean.getElist().get(i).getUser_id());
                }

            }
            // Each recipient gets its own one-to-one chat message whose content is the JSON built
            // above.
            for (String set : photoDetails.set) {

                MessageItem msgItem = new MessageItem();
                msgItem.chat_type = MessageItem.ChatType.Chat;
                msgItem.session_id = set;
                msgItem.chat_content = fc;
                msgItem.from_id = photoDetails.mApplication.getUserId_2();
                msgItem.content_type = "friendCircle";
                EventBus.getDefault().post(
                        new IMEvent(13, msgItem));

            }
            // Sticky, so a subscriber that registers later still receives the new comment together
            // with positions.
            EventBus.getDefault().postSticky(
                    new UpdateCarEvaEvent(photoDetails.positions, msg, true));

        } else {
            BaseHelper.shortToast(photoDetails, "");
        }
        photoDetails.reply_user_id = "";
    }
}
