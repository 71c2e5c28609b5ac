/*
 * Handles the server reply to liking or unliking the post held in activity.friendBean; an action
 * of "01" is a like and any other value an unlike. On a "00" result, the post's like list, its
 * stored copy in friendCircleDao and the list row at position are updated together. The ids of the
 * other likers and commenters are then added to activity.tobeset, and a chat message is posted for
 * each id in it. A network failure closes the dialog and shows the network-error toast; a non-"00"
 * result shows a toast and changes nothing.
 */
package com.brisavik.carpool.activity.find;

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

import java.util.Iterator;

class PraiseHandler	extends AsyncHttpResponseHandler {
    final FindfirendActivity01 activity;
    private final String action;
    private final int position;
    PraiseHandler(FindfirendActivity01 findfirendactivity01, String action, int position) {
        this.activity = findfirendactivity01;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, org.apache.http.Header headers[],
            byte responseBody[], Throwable error) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext,
                activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header headers[],
            byte responseBody[]) {
        activity.dialog.dismiss();
        String result = BaseHelper.resultJson(new String(responseBody)
                .toString());
        // This evaluation becomes the payload of the messages sent below; its content stays empty
        // and its content_type is "praise" or "unpraise".
        FriendCircleEvaluation friendCircleEvaluation = new FriendCircleEvaluation();
        if ("00".equals(result)) {
            //操作成功更新点赞列表
            if ("01".equals(action)) {
                //将点赞状态设置成已点赞
                activity.friendBean.setIsPraise("01");
                friendCircleEvaluation.setContent("");
                friendCircleEvaluation.setContent_type("praise");

                // The new like records the current user's nickname and id and the post's
                // album_id_user. It is saved through the DAO and the post itself is updated in the
                // store.
                FriendCirclePraiseItem friendCirClePraiseItem = new FriendCirclePraiseItem();
                friendCirClePraiseItem
                        .setNickname(activity.mApplication
                                .getNickname());
                friendCirClePraiseItem.setAlbum_id_user(activity.friendBean
                        .getAlbum_id_user());
                friendCirClePraiseItem.setUser_id(activity.mApplication
                        .getUserId_2());
                activity.friendCircleDao
                        .saveFriendCircle(friendCirClePraiseItem);

                activity.friendCircleDao
                        .updateFriendCircle(activity.friendBean);

                // The like is appended to the in-memory Flist only after the DAO calls. The same
                // friendBean is then set back at position in activity.list and the adapter redraws
                // the row.
                activity.friendBean.getFlist().add(
                        friendCirClePraiseItem);
                // 刷新点赞列表
                activity.list.set(position,
                        activity.friendBean);
                activity.adapter.notifyDataSetChanged();
            } else {
                //将点赞状态设置成未点赞
                activity.friendBean.setIsPraise("02");
                friendCircleEvaluation.setContent("");
                friendCircleEvaluation.setContent_type("unpraise");
                // 取消点赞列表
                int delete = 0;
                // Unliking scans the whole Flist for likes by the current user. Each match is
                // deleted from the store (third argument 1, where the comment delete passes 2) and
                // its index is kept. With Flist [A, me, B], delete ends at 1.
                for (int k = 0; k < activity.friendBean.getFlist()
                        .size(); k++) {
                    FriendCirclePraiseItem friendCirclePraiseItem2 = activity.friendBean
                            .getFlist().get(k);
                    if (activity.mApplication.getUserId_2()
                            .equals(friendCirclePraiseItem2
                                    .getUser_id())) {
                        activity.friendCircleDao
                                .deleteFriendCircle(
                                        activity.mApplication
                                                .getUserId_2(),
                                        activity.friendBean
                                                .getAlbum_id_user(),
                                        1);
                        delete = k;
                    }
                }
                // Removal happens once, after the loop, so indices don't shift while the loop is
                // still reading the list.
                activity.friendBean.getFlist().remove(delete);
                activity.friendCircleDao
                        .updateFriendCircle(activity.friendBean);
                // 刷新点赞列表
                activity.list.set(position,
                        activity.friendBean);
                activity.adapter.notifyDataSetChanged();
            }
            //存储不包含自己user_id的user_id
            for (int i = 0; i < activity.friendBean.getFlist().size(); i++) {
                // The ids of the post's other likers, taken after the update above, are added to
                // activity.tobeset; the current user is skipped by comparing with getUserId_2().
                if (!activity.friendBean.getFlist().get(i)
                        .getUser_id().equals(activity.mApplication
                                .getUserId_2())) {
                    activity.tobeset.add(activity.friendBean.getFlist()
                            .get(i).getUser_id());
                }
            }
            // Commenters in Elist are added the same way, again skipping the current user.
            for (int j = 0; j < activity.friendBean.getElist().size(); j++) {
                if (!activity.friendBean.getElist().get(j)
                        .getUser_id().equals(activity.mApplication
                                .getUserId_2())) {
                    activity.tobeset.add(activity.friendBean.getElist()
                            .get(j).getUser_id());
                }
            }
            // The payload is completed with the sender's id and nickname and the post's album id.
            // It is serialized once by GsonUtil.createjson, and that text is reused as the content
            // of every message.
            friendCircleEvaluation.setUser_id(activity.mApplication
                    .getUserId_2());
            friendCircleEvaluation.setNickname(activity.mApplication
                    .getNickname());
            friendCircleEvaluation.setAlbum_id(activity.friendBean
                    .getAlbum_id());
            String createjson = GsonUtil.createjson(friendCircleEvaluation);
            Iterator<String> it = activity.tobeset.iterator();
            System.out.println(createjson + "");
            // The two loops differ only in content_type: "praise" for action "01" and "unpraise"
            // otherwise. Each id taken from tobeset becomes the session_id of a Chat MessageItem
            // from the current user, posted on the default EventBus as an IMEvent with code 13.
            if ("01".equals(action)) {
                while (it.hasNext()) {
                    MessageItem messageItem = new MessageItem();
                    messageItem.chat_type = MessageItem.ChatType.Chat;
                    messageItem.session_id = it.next();
                    messageItem.chat_content = createjson;
                    messageItem.from_id = activity.mApplication
                            .getUserId_2();
                    messageItem.content_type = "praise";
                    EventBus.getDefault().post(
                            new IMEvent(13,
                                    messageItem));
                }
            } else {
                while (it.hasNext()) {
                    MessageItem messageItem = new MessageItem();
                    messageItem.chat_type = MessageItem.ChatType.Chat;
                    messageItem.session_id = it.next();
                    messageItem.chat_content = createjson;
                    messageItem.from_id = activity.mApplication
                            .getUserId_2();
                    messageItem.content_type = "unpraise";
                    EventBus.getDefault().post(
                            new IMEvent(13,
                                    messageItem));
                }
            }
        } else {
            BaseHelper.shortToast(activity, "");
        }
    }


}
