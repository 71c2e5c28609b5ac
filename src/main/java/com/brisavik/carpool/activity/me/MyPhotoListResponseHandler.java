/*
 * Receives one page of a user's friend-circle posts for MyPhotoActivity. Each post and its
 * children are saved through FriendCircleDao, and each post is appended to activity.list. On
 * REFRESH the list is rebuilt with a null placeholder at index 0, plus a second at index 1 when
 * the shown user is the logged-in user. A non-"00" reply or a failure shows a toast and completes
 * the pull view, and a failed LOAD_MORE steps page_now back.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyFriendCircleItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MyPhotoListResponseHandler extends AsyncHttpResponseHandler {

	final MyPhotoActivity activity;

	MyPhotoListResponseHandler(final MyPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// On the first page the view is still refreshed after a failure. Later pages only restore
		// the pull state.
		if (activity.page_now == 1)
			activity.refreshView();
		activity.setLoadState(3);
		activity.mPullRefreshListView.onRefreshComplete();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		if (activity.mRefreshType == MyPhotoActivity.RefreshType.LOAD_MORE) {
			activity.page_now--;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		MyFriendCircleItem viewItem = (MyFriendCircleItem) GsonUtil.GsonToObject(result.toString(),
				MyFriendCircleItem.class);
		if (activity.mRefreshType == MyPhotoActivity.RefreshType.REFRESH) {
			activity.list.clear();
			// The null entries stay in front of the posts, so real posts start at index 1 or 2.
			activity.list.add(0, null);
			if (activity.user_id.equals(activity.mApplication.getUserId_2())) {
				activity.list.add(1, null);
			}
		}
		if (viewItem.result.equals("00")) {
			// A "00" reply without a list ends paging with a "no more" toast.
			if (viewItem.list == null) {
				activity.setLoadState(2);
				activity.mPullRefreshListView.onRefreshComplete();
				BaseHelper.shortToast(activity, "没有更多了");
			} else {
				for (FriendCircleItem item : viewItem.list) {
					// The key is album_id, "_" and user_id, e.g. "12" and "34" give "12_34". It
					// is stamped on the item and on every praise, evaluation and picture child
					// before each is saved.
					String id = item.getAlbum_id() + "_" + activity.user_id;
					// Each post is stamped with the profile the activity is showing before it is
					// saved: the viewed user's id, nickname, avatar path, background path and
					// come_no.
					item.setMy_id(activity.user_id);
					item.setUser_id(activity.user_id);
					item.setNickname(activity.nickname);
					item.setPath(activity.path);
					item.setBgpath(activity.bgPath);
					item.setCome_no(activity.come_no);
					item.setAlbum_id_user(id);
					FriendCircleItem friendCircleItem = new FriendCircleItem();
					// The isFC flag is looked up by album id and the logged-in user's id and
					// copied onto the post, so the save below keeps it. It defaults to false when
					// no saved row exists.
					friendCircleItem = activity.friendCircleDao.getFriendCircle(item.getAlbum_id(),
							activity.mApplication.getUserId_2());
					if (friendCircleItem != null) {
						item.setIsFC(friendCircleItem.getIsFC());
					} else {
						item.setIsFC(false);
					}
					activity.friendCircleDao = new FriendCircleDao(activity.mContext);
					activity.friendCircleDao.saveFriendCircle(item);
					for (FriendCirclePraiseItem friendCirclePraiseItem : item.getFlist()) {
						friendCirclePraiseItem.setAlbum_id_user(id);
						activity.friendCircleDao.saveFriendCircle(friendCirclePraiseItem);
					}
					for (FriendCircleEvaluationItem friendCircleEvaluationItem : item.getElist()) {
						friendCircleEvaluationItem.setAlbum_id_user(id);
						activity.friendCircleDao
								.saveFriendCircle(friendCircleEvaluationItem);
					}
					for (FriendCirclePicItem friendCirclePicItem : item.getPiclist()) {
						friendCirclePicItem.setAlbum_id_user(id);
						activity.friendCircleDao.saveFriendCircle(friendCirclePicItem);
					}
					activity.list.add(item);
					// refreshView runs after each appended post, not once per page.
					activity.refreshView();

				}
			}
		} else {
			activity.setLoadState(2);
			activity.mPullRefreshListView.onRefreshComplete();
			BaseHelper.shortToast(activity, "网络异常，请检查网络设置");
		}
	}
}
