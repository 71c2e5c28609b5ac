/*
 * Handles the server reply after a post is liked or unliked. A praiseState of "01" is a like: a
 * praise item for the current user is saved and added to the post. Any other state removes the
 * user's praise entry from the DAO and the post. Both branches redraw the row and post a sticky
 * UpdateCarPraiseEvent with the new like count. Only a like sends IM notices, each with event code
 * 13, to the ids gathered in tobeset.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class PraiseResponseHandler2 extends AsyncHttpResponseHandler {
    final PhotoDetails photoDetails;
    /**
     * The state sent with the request, "01" for a like and anything else for an unlike; it decides
     * both the local update and whether notices are sent.
     */
    private final String praiseState;
    /**
     * Index of the post in PhotoDetails.list, used to write the changed post back before the
     * adapter redraws.
     */
    private final int position;

    PraiseResponseHandler2(PhotoDetails details, String praise, int position) {
        super();
        photoDetails = details;
        praiseState = praise;
        this.position = position;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        photoDetails.dialog.dismiss();
        BaseHelper.shortToast(photoDetails.mContext,
                photoDetails.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        photoDetails.dialog.dismiss();
        String result = new String(arg2);
        String msg = BaseHelper.resultJson(result.toString());
        // Created fresh for each reply and filled in both branches and below; it becomes the JSON
        // payload of the notices.
        FriendCircleEvaluation friend = new FriendCircleEvaluation();
        if ("00".equals(msg)) {
            // 点赞成功
            if (!"01".equals(praiseState)) {
                photoDetails.friendBean.setIsPraise("02");
                friend.setContent("");
                friend.setContent_type("unpraise");

                // Scans the likes for the current user's entry, deletes its DAO record, and keeps
                // its index in m for the list removal; if several entries match, the last index is
                // kept.
                int m = 0;
                for (int i = 0; i < photoDetails.friendBean.getFlist().size(); i++) {
                    FriendCirclePraiseItem fcp = photoDetails.friendBean.getFlist()
                            .get(i);

                    if (photoDetails.mApplication.getUserId_2().equals(
                            fcp.getUser_id())) {
                        photoDetails.friendCircleDao.deleteFriendCircle(photoDetails.mApplication.getUserId_2(), photoDetails.friendBean.getAlbum_id_user(), 1);
                        m = i;
                    }
                }
                photoDetails.friendBean.getFlist().remove(m);
                photoDetails.friendCircleDao
                        .updateFriendCircle(photoDetails.friendBean);
                photoDetails.list.set(position, photoDetails.friendBean);
                photoDetails.adapter.notifyDataSetChanged();
                // The count is taken after the removal, so 3 likes before the unlike are reported
                // as 2, with state "02".
                EventBus.getDefault().postSticky(
                        new UpdateCarPraiseEvent(photoDetails.positions, photoDetails.friendBean.getFlist()
                                .size(), "02", ""));
            } else {
                photoDetails.friendBean.setIsPraise("01");
                friend.setContent("");
                friend.setContent_type("praise");

                // The like branch builds the current user's praise item from their nickname and id
                // and the post's album_id_user.
                FriendCirclePraiseItem ca = new FriendCirclePraiseItem();
                ca.setNickname(photoDetails.mApplication.getNickname());
                ca.setAlbum_id_user(photoDetails.friendBean.getAlbum_id_user());
                ca.setUser_id(photoDetails.mApplication.getUserId_2());
                photoDetails.friendCircleDao.saveFriendCircle(ca);
                photoDetails.friendCircleDao
                        .updateFriendCircle(photoDetails.friendBean);
                photoDetails.friendBean.getFlist().add(ca);
                photoDetails.list.set(position, photoDetails.friendBean);
                photoDetails.adapter.notifyDataSetChanged();
                // The count is taken after the add, so 2 likes become 3 in the event, with state
                // "01".
                EventBus.getDefault()
                        .postSticky(
                                new UpdateCarPraiseEvent(photoDetails.positions, photoDetails.friendBean.getFlist()
                                        .size(), "01", ""));
            }

            // This loop and the next add every liker and commenter except the current user to
            // tobeset; the same user id can be added from both lists.
            for (int i = 0; i < photoDetails.friendBean.getFlist().size(); i++) {

                if (!photoDetails.friendBean.getFlist().get(i).getUser_id()
                        .equals(photoDetails.mApplication.getUserId_2())) {
                    System.out.println(photoDetails.friendBean.getFlist().get(i)
                            .getNickname()
                            + "");
                    photoDetails.tobeset.add(photoDetails.friendBean.getFlist().get(i)
                            .getUser_id());
                }

            }
            for (int i = 0; i < photoDetails.friendBean.getElist().size(); i++) {

                if (!photoDetails.friendBean.getElist().get(i).getUser_id()
                        .equals(photoDetails.mApplication.getUserId_2())) {
                    System.out.println(photoDetails.friendBean.getElist().get(i)
                            .getNickname()
                            + "");
                    photoDetails.tobeset.add(photoDetails.friendBean.getElist().get(i)
                            .getUser_id());
                }

            }
            // Sender and album fields are set after the branch, so like and unlike payloads have
            // the same shape and differ only in content_type.
            friend.setUser_id(photoDetails.mApplication.getUserId_2());
            friend.setNickname(photoDetails.mApplication.getNickname());
            friend.setAlbum_id(photoDetails.friendBean.getAlbum_id());
            String fc = GsonUtil.createjson(friend);

            System.out.println(fc + "");
            // Notices are sent only for a new like; an unlike updates the list, the DAO and the
            // event but messages no one.
            if ("01".equals(praiseState)) {
                for (String set : photoDetails.tobeset) {

                    MessageItem msgItem = new MessageItem();
                    msgItem.chat_type = MessageItem.ChatType.Chat;
                    msgItem.session_id = set;
                    msgItem.chat_content = fc;
                    msgItem.from_id = photoDetails.mApplication.getUserId_2();
                    msgItem.content_type = "praise";
                    EventBus.getDefault().post(
                            new IMEvent(13, msgItem));

                }
            }
        } else {
            BaseHelper.shortToast(photoDetails, "");
        }

    }
}
