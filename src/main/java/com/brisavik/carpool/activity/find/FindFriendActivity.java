/*
 * Shows the friends-circle feed: a header row for the current user, followed by posts loaded ten
 * per page over HTTP. Each post shows its first photo, the names of users who praised it and a
 * nested comment list. XListView refresh and load-more callbacks adjust page_now and call
 * loadCircles, whose reply goes to CircleLoadHandler along with this activity. Row actions are
 * wired through listener objects built with this activity and the row's circle or position. One
 * shared PopupWindow and the bottom send bar are dismissed or hidden whenever the list's scroll
 * state changes.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendsCircleJson;
import com.brisavik.carpool.domain.FriendsComment;
import com.brisavik.carpool.domain.FriendsPraise;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.RecordUtil;
import com.brisavik.carpool.view.MyListView;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class FindFriendActivity extends BaseActivity implements
		AbsListView.OnScrollListener, XListView.IXListViewListener {
	/**
	 * View-type ids returned by CircleAdapter.getItemViewType: position 0 is the header, and every
	 * other position is a post.
	 */
	private static final int TYPE_TITLE = 0, TYPE_CONTENT = 1;

	@ViewInject(id = R.id.xlist)
	XListView xlist;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	UserInfo2 mInfor;
	String user_album_id;

	@ViewInject(id = R.id.et_content_text)
	EditText et_content_text;
	@ViewInject(id = R.id.ll_send_view)
	LinearLayout ll_send_view;

	@ViewInject(click = "onClick", id = R.id.iv_switch_speak)
	private ImageView iv_switch_speak;

	@ViewInject(click = "onClick", id = R.id.iv_send)
	private ImageView iv_send;
	@ViewInject(click = "onClick", id = R.id.iv_click_speak)
	private ImageView iv_click_speak;

	CircleAdapter mAdapter;
	/**
	 * Feed items. Once CircleAdapter is constructed, index 0 holds a null placeholder for the
	 * header row, so posts start at index 1.
	 */
	ArrayList<FriendsCircleJson.FriendsCircle> mfCircles = new ArrayList<FriendsCircleJson.FriendsCircle>();
	ArrayList<FriendsComment> elistTemp;
	ArrayList<FriendsPraise> plistTemp;

	PopupWindow popWindow;
	/**
	 * 1-based page number sent as pageCount. onLoadMore increments it and onRefresh resets it to
	 * 1.
	 */
	int page_now = 1;
	// 记录当前发送的评论内容类型--文字or语音
	String sendType = "01";
	private RecordUtil recordUtil;
	/**
	 * While true, toggleSpeakMode switches to the voice layout; it flips the flag after every
	 * call.
	 */
	private boolean switchSpeakFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_firend);
		tv_title.setText(R.string.find_friends_circle);
		
		// Pull-to-load-more starts disabled, so only pull-to-refresh is active after creation.
		xlist.setPullLoadEnable(false);
		xlist.setXListViewListener(this);
		xlist.setOnScrollListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// post请求数据
		loadCircles();
	}

	/** 发送评论内容到服务器 */
	void sendEvaluation(String type, String content) {
		// The progress dialog is shown before any request. On the voice-file failure path it is
		// dismissed here before returning.
		dialog.show();

		RequestParams params = new RequestParams();

		// For type "02", content is a local file path and the file itself is uploaded. Otherwise
		// content is sent as text.
		if (type.equals("02"))// 语音
		{
			try {
				params.put("content", new File(content));
			} catch (FileNotFoundException e) {
				BaseHelper.shortToast(mContext, "初始化语音文件失败！");
				dialog.dismiss();
				return;
			}
		} else {
			params.put("content", content);
		}
		params.put("type", type);
		params.put("album_id", user_album_id);
		params.put("user_id", mApplication.getUserId_2());

		// The server reply is handled by CommentResponseHandler, which is given this activity.
		new AsyncHttpClient().post("http://api.service.example/Carpool/appFind/userAlbumEvalAdd.do",
				params, new CommentResponseHandler(this));
	}

	/** 显示删除相册确认对话框 **/
	void showDeleteDialog(String user_album_id, int position) {

		// The album id and the list position go to DeleteConfirmListener, so they are available
		// when the dialog is confirmed.
		CommonAlertDialogFragment.newInstance("删除", "确定删除此条记录",
				new DeleteConfirmListener(this, user_album_id, position), null)
				.show(getFragmentManager(), "0");
	}

	/**
	 * 两个按钮切换显示 语音/文字
	 * */
	final void toggleSpeakMode() {
		// When the flag is true, this shows the keyboard icon and the press-to-speak button. When
		// it is false, it restores the sound icon and hides that button.
		if (switchSpeakFlag) {
			iv_switch_speak.setImageResource(R.drawable.ic_keyboard);
			iv_click_speak.setVisibility(View.VISIBLE);
		} else {
			iv_switch_speak.setImageResource(R.drawable.ic_sound);
			iv_click_speak.setVisibility(View.GONE);
		}
		switchSpeakFlag = !switchSpeakFlag;

	}

	/**
	 * 删除 相册请求服务器
	 * 
	 * @param user_album_id
	 * @param position
	 */
	final void deletePicture(String user_album_id, int position) {
		dialog.show();

		RequestParams params = new RequestParams();
		params.put("album_id", user_album_id);
		params.put("user_id", mApplication.getUserId_2());

		// DeleteCircleHandler receives this activity and the position of the row being removed.
		new AsyncHttpClient().post("http://api.service.example/Carpool/appMe/personalPicDelete.do",
				params, new DeleteCircleHandler(this, position));
	}

	/** 结束刷新和加载，并更新刷新时间 */
	final void finishRefresh() {

		// Both indicators are stopped because this one method ends either a refresh or a
		// load-more. The time is stamped as HH:mm, for example "14:05".
		xlist.stopRefresh();
		xlist.stopLoadMore();
		xlist.setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	private void resetPage() {
		page_now = 1;
	}

	private void loadCircles() {

		dialog.show();

		RequestParams params = new RequestParams();
		// Requests page page_now with ten items per page. With page_now 3, for example, this asks
		// for the third block of ten posts.
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("user_id", mApplication.getUserId_2());
		Log.e("userId>>>>>>>>>>>>>>>", mApplication.getUserId_2());
		new AsyncHttpClient()
				.post("http://api.service.example/Carpool/appFind/circleFriends.do", params,
						new CircleLoadHandler(this));

	}

	/** 切换点赞状态 */
	public void togglePraise(FriendsCircleJson.FriendsCircle circle) {

		dialog.show();

		// The requested type is the opposite of the current state. An isPraise of "01" sends "02",
		// and any other value, including null, sends "01".
		String type = "01".equals(circle.isPraise) ? "02" : "01";
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", circle.user_album_id);
		params.put("album_type", "01");
		params.put("type", type);

		new AsyncHttpClient().post("http://api.service.example/Carpool/appFind/updatePraise.do",
				params, new PraiseResponseHandler(this, circle));

	}

	public void showPopupMenu(View anchor, int animstyle,
			View.OnClickListener praiseLis, View.OnClickListener commentLis) {

		PopupHolder holder;

		// The popup and its holder are built once and then reused. The holder is kept in the
		// content view's tag so later calls can find the two buttons.
		if (popWindow == null) {
			View view = inflater.inflate(R.layout.item_popup_layout, null);

			holder = new PopupHolder();
			holder.ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
			holder.ivComment = (ImageView) view.findViewById(R.id.iv_comment);

			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.getContentView().setTag(holder);
		} else {
			holder = (PopupHolder) popWindow.getContentView().getTag();
		}

		// Listeners are rebound on every call because one popup serves every row and must act on
		// the row that opened it.
		holder.ivPraise.setOnClickListener(praiseLis);
		holder.ivComment.setOnClickListener(commentLis);

		int[] arrayOfInt = new int[2];
		anchor.getLocationOnScreen(arrayOfInt);
		popWindow.setFocusable(false);
		popWindow.setAnimationStyle(animstyle);
		// The popup is placed at the anchor's top edge, shifted left by 125dp converted to pixels
		// with dip2px.
		popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, arrayOfInt[0]
				- BaseHelper.dip2px(mContext, 125.0F), arrayOfInt[1]);
	}

	/**
	 * Feed adapter with two view types. Each construction inserts another null at index 0 of
	 * mfCircles, so it should be created once per list.
	 */
	class CircleAdapter extends BaseAdapter {
		final FindFriendActivity activity = FindFriendActivity.this;

		public CircleAdapter() {
			// 第0项为头部占位
			mfCircles.add(0, null);
		}

		@Override
		public int getCount() {
			// The count includes the header placeholder, so an empty feed still counts 1 once the
			// adapter exists.
			return mfCircles == null ? 0 : mfCircles.size();
		}

		@Override
		public Object getItem(int position) {
			return mfCircles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			switch (position) {
			case 0:
				return TYPE_TITLE;
			default:
				return TYPE_CONTENT;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			switch (getItemViewType(position)) {

			case TYPE_TITLE:

				// The header image is one third of the screen height; for example, 1920px gives
				// 640px.
				int height = mApplication.getHeigtPixels() / 3;

				// The header is inflated fresh on each call; convertView is not reused for it.
				convertView = inflater
						.inflate(R.layout.user_infor_image_item, null);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);

				ImageView iv_user_infor_bg = (ImageView) convertView
						.findViewById(R.id.iv_user_infor_bg);
				iv_user_infor_bg.setLayoutParams(lp);

				final ImageView iv_user_image = (ImageView) convertView
						.findViewById(R.id.iv_user_image);

				TextView tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				TextView tv_pool_num = (TextView) convertView
						.findViewById(R.id.tv_pool_num);

				final RelativeLayout rl_cap = (RelativeLayout) convertView
						.findViewById(R.id.rl_cap);
				rl_cap.setVisibility(View.INVISIBLE);

				mApplication.displayPicture(iv_user_image,
						mApplication.getUserPath());

				tv_user_name.setText(mInfor.nickname);
				tv_pool_num.setText("拼车号:" + mInfor.carpoolNumber);

				// The header nickname is also stored through setShare under the key "nickname".
				mApplication.setShare("nickname", mInfor.nickname);

				iv_user_image
						.setOnClickListener(new OpenProfileListener(this));

				break;

			default:
				CircleHolder holder;

				// Post rows reuse views through CircleHolder, so each field below is set or
				// cleared on every bind to avoid showing a previous post's data.
				if (convertView == null) {

					holder = new CircleHolder();

					convertView = inflater.inflate(
							R.layout.item_firend_detail, null);

					holder.ivHead = (ImageView) convertView
							.findViewById(R.id.iv_my_chat_head);
					holder.ivPhoto = (ImageView) convertView
							.findViewById(R.id.iv_my_photo_image);
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tv_my_name);

					holder.tvContent = (TextView) convertView
							.findViewById(R.id.tv_my_content);

					holder.tvPhotoCount = (TextView) convertView
							.findViewById(R.id.tv_my_photo_image_count);

					holder.ivComment = (ImageView) convertView
							.findViewById(R.id.iv_click_comment_image);

					holder.tvSendDate = (TextView) convertView
							.findViewById(R.id.tv_send_date);
					holder.tvDelete = (TextView) convertView
							.findViewById(R.id.tv_delete);
					holder.tvPraise = (TextView) convertView
							.findViewById(R.id.tv_praise);
					holder.lvComment = (MyListView) convertView
							.findViewById(R.id.lv_comment_content);

					convertView.setTag(holder);
				} else {
					holder = (CircleHolder) convertView.getTag();
				}

				FriendsCircleJson.FriendsCircle circle = (FriendsCircleJson.FriendsCircle) getItem(position);

				mApplication.displayPicture(holder.ivHead, circle.path);

				// Only the first photo is shown, with a total label such as "共3张" for three
				// photos. An empty list clears both the image and the label.
				int count = circle.list.size();
				if (count > 0) {
					mApplication.displayPicture(holder.ivPhoto, circle.list.get(0).path);
					holder.tvPhotoCount.setText(new StringBuffer().append("共").append(count)
							.append("张"));
				} else {
					holder.ivPhoto.setImageDrawable(null);
					holder.tvPhotoCount.setText("");
				}
				holder.ivPhoto.setOnClickListener(new PhotoPreviewListener(this,
						circle));

				holder.tvName.setText(circle.nickname);
				holder.tvContent.setText(circle.title);

				// Praise visibility is decided again further down from the praise-name list, which
				// sets its final state.
				if ("01".equals(circle.isPraise)) {
					holder.tvPraise.setVisibility(View.VISIBLE);
				} else {
					holder.tvPraise.setVisibility(View.GONE);
				}

				// Only status "01" shows a delete link. Otherwise the listener is also removed, so
				// a recycled row cannot act on another post.
				if ("01".equals(circle.status)) {
					holder.tvDelete.setVisibility(View.VISIBLE);
					holder.tvDelete.setOnClickListener(new AlbumClickListener(this,
							circle, position));
				} else {
					holder.tvDelete.setVisibility(View.GONE);
					holder.tvDelete.setOnClickListener(null);
				}

				ImageView anchorView = holder.ivComment;
				anchorView.setOnClickListener(new PopupToggleListener(this,
						anchorView, circle));

				// When create_time is empty, the date text is left unchanged.
				if (!BaseHelper.isNull(circle.create_time)) {

					holder.tvSendDate.setText(DateUtil.getTimeDisplay(circle.create_time));

				}

				// Praise names are joined with commas and the trailing comma is cut off. For
				// example, A and B give "A,B," and then "A,B".
				String nickName = null;
				ArrayList<FriendsPraise> plist = circle.plist;
				if (plist != null && !plist.isEmpty()) {
					StringBuffer sb = new StringBuffer();
					for (FriendsPraise praise : plist) {
						sb.append(praise.nickname).append(",");
					}
					nickName = sb.toString();
				}

				if (!BaseHelper.isNull(nickName)) {
					holder.tvPraise.setText(nickName.substring(0, nickName.length() - 1));
					holder.tvPraise.setVisibility(View.VISIBLE);
				} else {
					holder.tvPraise.setVisibility(View.GONE);
				}

				// A new CommentAdapter is made on each bind and given this post's elist. A null
				// elist yields zero comment rows.
				CommentAdapter commentAdapter = new CommentAdapter();
				commentAdapter.setComments(circle.elist);
				holder.lvComment.setAdapter(commentAdapter);
				break;

			}
			return convertView;
		}
	}

	class UserInfo2 {
		public String nickname;
		public String carpoolNumber;
		public String path;
		public String userId;
	}

	static class PopupHolder {
		ImageView ivPraise;
		ImageView ivComment;
	}

	static class CircleHolder {
		ImageView ivHead;
		ImageView ivPhoto;
		TextView tvName;
		TextView tvContent;
		TextView tvPhotoCount;
		ImageView ivComment;
		TextView tvSendDate;
		TextView tvDelete;
		TextView tvPraise;
		MyListView lvComment;
	}

	class CommentHolder {

		TextView tvName;

		TextView tvContent;

	}

	class CommentAdapter extends BaseAdapter {

		private ArrayList<FriendsComment> comments;

		public void setComments(ArrayList<FriendsComment> comments) {
			this.comments = comments;
			notifyDataSetChanged();// 更新数据并刷新Listview
		}

		@Override
		public int getCount() {

			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {

			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CommentHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_comment_firend,
						null);

				holder = new CommentHolder();

				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_comment_name);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_comment_content); // 评论内容

				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}

			FriendsComment comment = (FriendsComment) getItem(position);

			// String.valueOf turns a null nickname into "null" instead of throwing, so the label
			// then reads "null:".
			holder.tvName.setText(new StringBuilder(String.valueOf(comment.nickname))
					.append(":").toString());
			holder.tvContent.setText(comment.content);

			return convertView;
		}

	}

	@Override
	public void onLoadMore() {

		// Moves to the next page before loading. This method does not touch the items already in
		// the list.
		page_now++;

		loadCircles();
	}

	@Override
	public void onRefresh() {

		resetPage();

		if (mfCircles != null && mfCircles.size() > 0) {
			// Removes every post but keeps index 0, the header placeholder; for example, size 11
			// becomes size 1. The size check avoids subList(1, 0), which throws on an empty list.
			mfCircles.subList(1, mfCircles.size()).clear();
		}
		loadCircles();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The shared popup is dismissed with a toast-style animation and set to null, so the next
		// showPopupMenu inflates a new one.
		if (popWindow != null) {
			popWindow.setAnimationStyle(android.R.style.Animation_Toast);
			popWindow.update();
			popWindow.dismiss();
			popWindow = null;
		}

		// 隐藏输入框及键盘
		BaseHelper.hideInputMethod(mContext);

		// The send bar is hidden with the up_down animation only if it was visible, so repeated
		// scroll events do not replay it.
		if (ll_send_view.getVisibility() == View.VISIBLE) {
			ll_send_view.setVisibility(View.GONE);

			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.up_down);
			ll_send_view.startAnimation(animation);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		case R.id.iv_switch_speak:

			toggleSpeakMode();

			break;

		case R.id.iv_send:

			// Blank text is refused with a toast, and nothing is sent.
			String charSequence = et_content_text.getText().toString();
			if (BaseHelper.isNull(charSequence)) {

				BaseHelper.shortToast(mContext,
						getString(R.string.send_content_no_empty_str));
				return;
			}

			sendType = "01";
			sendEvaluation(sendType, charSequence);

			break;

		case R.id.iv_click_speak:

			sendType = "02";

			// The first tap only creates the RecordUtil, bound to the speak button and a
			// VoiceStopListener. Later taps call startVoice on that same instance.
			if (recordUtil == null) {
				recordUtil = new RecordUtil(mContext, iv_click_speak,
						new VoiceStopListener(this));
			} else {
				recordUtil.startVoice();
			}

			break;
		default:
			break;
		}
	}
}
