/*
 * Handles the server reply to a praise or unpraise request from ImageDetailActivity. On a "00"
 * result, the activity's praiseType ("01" adds a praise, "02" removes it) drives the icon, the
 * count label, praiseFlag, the cached friend-circle item in circleDao, and a sticky
 * UpdateCarPraiseEvent carrying position and the new count. The cached item is then reloaded, the
 * ids of other users who praised or evaluated are gathered into the activity's clickedSet, and one
 * IMEvent 13 carrying a JSON FriendCircleEvaluation is posted per id. Any other result shows a
 * failure toast, and a network failure shows the network-error toast.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.apache.http.Header;

class FriendCirclePraiseHandler extends AsyncHttpResponseHandler {
    FriendCirclePraiseHandler(final ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        BaseHelper.shortToast(this.activity.context, this.activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String parserString = new String(responseBody).toString();
        Result result = (Result) GsonUtil.GsonToObject(parserString, Result.class);
        if (result.result.equals("00")) {
            // index of the current user's praise in the cached list, -1 if it is not there
            int remove_num = -1;
            // Built in either branch and sent to other users below; content_type records the
            // direction. If praiseType is neither "01" nor "02", no branch runs and content and
            // content_type stay unset.
            FriendCircleEvaluation mFriendCircleEvaluation = new FriendCircleEvaluation();
            if (this.activity.praiseType.equals("02") && result.result.equals("00")) {
                this.activity.praiseView.setImageResource(R.drawable.ic_car_remark1);
                BaseHelper.shortToast(this.activity, "");

                // The count only drops when it is above zero, e.g. 3 becomes 2, while 0 stays 0.
                // commentNum drops alongside it, or is set to 0 in the zero case.
                if (!(this.activity.praiseCount == 0)) {
                    ImageDetailActivity imageDetailActivity = this.activity;
                    imageDetailActivity.praiseCount--;
                    this.activity.praiseText.setText(String.valueOf(this.activity.praiseCount));

                    this.activity.commentNum--;
                } else {
                    System.out.println(new StringBuilder(String.valueOf(this.activity.countText)).append("<<<<<<<<<<<").toString());
                    this.activity.praiseText.setText(String.valueOf(this.activity.praiseCount));

                    this.activity.commentNum = 0;
                }

                this.activity.praiseFlag = "02";
                this.activity.circleItem.setIsPraise(this.activity.praiseFlag);

                // Scans the whole praise list for the current user. Each match deletes the stored
                // praise row, and remove_num ends as the index of the last match.
                for (int i = 0; i < this.activity.circleItem.getFlist().size(); i++) {
                    FriendCirclePraiseItem friendCirclePraiseItem = (FriendCirclePraiseItem) this.activity.circleItem.getFlist().get(i);
                    if (this.activity.app.getUserId_2().equals(friendCirclePraiseItem.getUser_id())) {
                        this.activity.circleDao.deleteFriendCircle(this.activity.app.getUserId_2(), this.activity.circleItem.getAlbum_id_user(), 1);
                        remove_num = i;
                    }
                }
                // Removing after the loop keeps indices stable during the scan; one entry at most
                // is taken out of the in-memory list.
                if (remove_num >= 0) {
                    this.activity.circleItem.getFlist().remove(remove_num);
                }
                // Persists the new isPraise flag and the shortened praise list.
                this.activity.circleDao.updateFriendCircle(this.activity.circleItem);

                // Posted sticky, so a subscriber that registers later still receives the latest
                // count for this position.
                EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(this.activity.position, this.activity.commentNum, "02", ""));

                mFriendCircleEvaluation.setContent("");
                mFriendCircleEvaluation.setContent_type("unpraise");
            } else if (this.activity.praiseType.equals("01") && result.result.equals("00")) {
                this.activity.praiseView.setImageResource(R.drawable.ic_car_remark2);
                BaseHelper.shortToast(this.activity, "");

                ImageDetailActivity imageDetailActivity = this.activity;
                imageDetailActivity.praiseCount++;
                System.out.println(new StringBuilder(String.valueOf(this.activity.countText)).append("").toString());
                this.activity.praiseText.setText(String.valueOf(this.activity.praiseCount));

                this.activity.praiseFlag = "01";
                this.activity.circleItem.setIsPraise(this.activity.praiseFlag);

                // A praise record for the current user is saved separately from the item update;
                // the in-memory flist is left as is, and the reload below reads from circleDao.
                FriendCirclePraiseItem bean = new FriendCirclePraiseItem();
                bean.setNickname(this.activity.app.getNickname());
                bean.setAlbum_id_user(this.activity.circleItem.getAlbum_id_user());
                bean.setUser_id(this.activity.app.getUserId_2());
                this.activity.circleDao.saveFriendCircle(bean);
                this.activity.circleDao.updateFriendCircle(this.activity.circleItem);
                this.activity.commentNum++;
                EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(this.activity.position, this.activity.commentNum, "01", ""));

                mFriendCircleEvaluation.setContent("");
                mFriendCircleEvaluation.setContent_type("praise");
            }
            // Reloads the item by album id and current user so the recipient list reflects the
            // rows just saved or deleted.
            FriendCircleItem item = this.activity.circleDao.getFriendCircle(this.activity.photoItem.album_id, this.activity.app.getUserId_2());

            // Adds every other user who praised; the current user is skipped so no message is
            // addressed to themselves. clickedSet is not cleared here, so ids from earlier calls
            // remain in it.
            for (int i = 0; i < item.getFlist().size(); i++) {
                if (!((FriendCirclePraiseItem) item.getFlist().get(i)).getUser_id().equals(this.activity.app.getUserId_2())) {
                    this.activity.clickedSet.add(((FriendCirclePraiseItem) item.getFlist().get(i)).getUser_id());
                }

            }

            // Evaluators are added the same way, so anyone who praised or commented is a
            // recipient.
            for (int i = 0; i < item.getElist().size(); i++) {
                if (!((FriendCircleEvaluationItem) item.getElist().get(i)).getUser_id().equals(this.activity.app.getUserId_2())) {
                    this.activity.clickedSet.add(((FriendCircleEvaluationItem) item.getElist().get(i)).getUser_id());
                }

            }

            mFriendCircleEvaluation.setUser_id(this.activity.app.getUserId_2());
            mFriendCircleEvaluation.setNickname(this.activity.app.getNickname());
            mFriendCircleEvaluation.setAlbum_id(this.activity.photoItem.album_id);
            // Serialized once and reused as the chat content of every message.
            String evaluationString = GsonUtil.createjson(mFriendCircleEvaluation);
            Iterator iterator = this.activity.clickedSet.iterator();
            System.out.println(evaluationString + "");
            MessageItem messageItem;
            // content_type follows praiseType: "01" gives "praise", any other value gives
            // "unpraise". Each collected id becomes the session_id of a one-to-one Chat message,
            // posted non-sticky as IMEvent 13.
            if ("01".equals(this.activity.praiseType)) {
                while (iterator.hasNext()) {
                    String sessionId = (String) iterator.next();
                    messageItem = new MessageItem();
                    messageItem.chat_type = MessageItem.ChatType.Chat;
                    messageItem.session_id = sessionId;
                    messageItem.chat_content = evaluationString;
                    messageItem.from_id = this.activity.app.getUserId_2();
                    messageItem.content_type = "praise";
                    EventBus.getDefault().post(new IMEvent(13, messageItem));
                }
            } else {
                while (iterator.hasNext()) {
                    String sessionId = (String) iterator.next();
                    messageItem = new MessageItem();
                    messageItem.chat_type = MessageItem.ChatType.Chat;
                    messageItem.session_id = sessionId;
                    messageItem.chat_content = evaluationString;
                    messageItem.from_id = this.activity.app.getUserId_2();
                    messageItem.content_type = "unpraise";
                    EventBus.getDefault().post(new IMEvent(13, messageItem));
                }

            }

        } else {
            // Shown for any result other than "00"; the text asks the user to retry later.
            BaseHelper.shortToast(this.activity, "操作失败！请稍后重试");
        }
    }

    final ImageDetailActivity activity;
}
