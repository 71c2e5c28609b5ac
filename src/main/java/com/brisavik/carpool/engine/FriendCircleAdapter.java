/*
 * Binds friend-circle posts into item_myfirend rows: author head, name, place, relative time, body
 * text or shared title, a picture block, likes and a text or voice comment thread. bindView
 * rebuilds the picture block and the comment list from scratch on every call because rows are
 * recycled. Clicks go to small listener classes; most post EventBus events carrying the row
 * position and a picture or comment index, while the like-and-comment bar toggles locally.
 * getNicknameByUserId resolves reply targets within one post's comments.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.util.BaseListAdapter;
import com.brisavik.carpool.util.ExpressionUtil;
import com.brisavik.carpool.util.TimeUtil;
import com.brisavik.carpool.util.ViewHolder;
import com.brisavik.carpool.view.FlowLayout;

import java.util.List;

/**
 * bindView relies on mInflater, mContext and list inherited from BaseListAdapter.
 */
public class FriendCircleAdapter extends BaseListAdapter<FriendCircleItem> {
	/**
	 * Used here for the login user id, nickname and screen width, and read directly by
	 * PicLoadingListener to size single pictures.
	 */
	CarApplication carApplication;
	ContactDao contactDao;
	float paddingLeft;

	public FriendCircleAdapter(Context context, List<FriendCircleItem> list) {
		super(context, list);
		carApplication = CarApplication.getInstance();
		paddingLeft = context.getResources().getDimension(R.dimen.pad_left);
		contactDao = new ContactDao(context);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; child views are then fetched through ViewHolder.get
		// for new and recycled rows alike.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_myfirend, null);

		}
		FriendCircleItem bean = list.get(position);
		ImageView mMyChatHead = (ImageView) ViewHolder.get(convertView,
				R.id.iv_my_chat_head);
		TextView txt_position = ViewHolder.get(convertView, R.id.address_txt);
		txt_position.setText(bean.getPosition());
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_my_name);
		TextView tv_pro_conttext = ViewHolder.get(convertView,
				R.id.tv_my_content);
		FlowLayout iv_ground = ViewHolder.get(convertView, R.id.iv_groupview);
		TextView txt_fenxiang = ViewHolder.get(convertView, R.id.txt_fenxiang);
		ImageView iv_click_comment_image = ViewHolder.get(convertView,
				R.id.iv_click_comment_image);
		RelativeLayout pinglun_rela = ViewHolder.get(convertView,
				R.id.pinglun_rela);
		TextView mMyTime = ViewHolder.get(convertView, R.id.tv_send_date);
		TextView mMyGroupTahgs = ViewHolder.get(convertView, R.id.tv_delete);
		TextView tv_pinglun = ViewHolder.get(convertView, R.id.tv_praise);
		LinearLayout mCommentSaty = ViewHolder.get(convertView,
				R.id.ll_comment_option);
		ImageView mCommentImageSaty = ViewHolder.get(convertView,
				R.id.iv_praise);
		ImageView mImageComment = ViewHolder.get(convertView, R.id.iv_comment);
		TextView mMyMsgNums = ViewHolder.get(convertView, R.id.time_txt);
		final LinearLayout rela = ViewHolder
				.get(convertView, R.id.rela);
		TextView tv_mypriase = ViewHolder.get(convertView, R.id.tv_mypriase);
		LinearLayout else_friend_lin = ViewHolder.get(convertView,
				R.id.else_friend_lin);
		final TextView friend_delete = ViewHolder.get(convertView,
				R.id.friend_delete);
		String loginuser = carApplication.getLoginUserId();
		// The delete label shows only when the post's author id equals the logged-in user id.
		if (bean.getUser_id().equals(loginuser)) {
			friend_delete.setVisibility(View.VISIBLE);
		} else {
			friend_delete.setVisibility(View.GONE);
		}
		ViewHolder.get(convertView, R.id.ln_v);
		iv_click_comment_image.setOnClickListener(new CommentToggleListener2(this,
				mCommentSaty));
		String path = bean.getPath();
		String nickname = bean.getNickname();
		// create_time is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, which
		// TimeUtil turns into a relative description.
		mMyMsgNums.setText(TimeUtil.getDescriptionTimeFromTimestamp(TimeUtil
				.stringToLong(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss")));
		// 下载头像图片
		PhotoLoader.displayImage(path,
				mMyChatHead, R.drawable.ic_chat_head);
		tv_name.setText(nickname);
		String type = bean.getType();
		// Type "01" shows the title as body text, hides the body when the title is empty or null,
		// and clears the share text; any other type shows the title as share text and hides the
		// body.
		if ("01".equals(type)) {// 动态

			String message = bean.getTitle();
			tv_pro_conttext.setText(message);
			tv_pro_conttext.setVisibility(View.VISIBLE);
			if ("".equals(bean.getTitle()) || bean.getTitle() == null) {
				tv_pro_conttext.setVisibility(View.GONE);
			}
			txt_fenxiang.setText("");
		}

		else {// 分享
			String myTitle = bean.getTitle();
			txt_fenxiang.setText(myTitle);
			tv_pro_conttext.setVisibility(View.GONE);
		}
		// The picture block is emptied first because a recycled row still holds the previous
		// post's image views.
		iv_ground.removeAllViews();

		// 下载图片
		if (bean.getPiclist().size() > 0 && bean.getPiclist().size() == 1) {
			// Exactly one picture gets no fixed size here; PicLoadingListener sizes it once
			// loading completes, and clicks go to SingleImageClickListener.
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(0);
			PhotoLoader.displayImage(
					bean.getPiclist().get(Integer.valueOf(0)).getPath(),
					imageView,
					R.drawable.ic_empty,
					new PicLoadingListener(this,
							imageView));
			// The tag was just set to 0, so picIndex is always 0 in this branch.
			final int picIndex = (Integer) imageView.getTag();
			imageView.setOnClickListener(new SingleImageClickListener(this,
					picIndex, position));
			iv_ground.addView(imageView);
		} else if (bean.getPiclist().size() > 9) {
			for (int i = 0; i < 9; i++) {
				ImageView imageView = new ImageView(mContext);
				// Each grid cell is a square of a quarter of the screen width minus 30, e.g. 1080
				// / 4 - 30 = 240 pixels.
				imageView
						.setLayoutParams(new FlowLayout.LayoutParams(
										carApplication.getWidthPixels() / 4 - 30,
										carApplication.getWidthPixels() / 4 - 30));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setTag(i);
				PhotoLoader.displayImage(
						bean.getPiclist().get(Integer.valueOf(i))
								.getPath(), imageView, R.drawable.ic_empty);
				int picIndex = (Integer) imageView.getTag();
				imageView.setOnClickListener(new FirstNineImageClickListener(
						this, picIndex, position));
				iv_ground.addView(imageView);
			}
		} else {
			// Two to nine pictures use the same grid with GridImageClickListener; an empty picture
			// list also lands here and adds nothing.
			for (int i = 0; i < bean.getPiclist().size(); i++) {
				ImageView imageView = new ImageView(mContext);
				imageView
						.setLayoutParams(new FlowLayout.LayoutParams(
										carApplication.getWidthPixels() / 4 - 30,
										carApplication.getWidthPixels() / 4 - 30));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setTag(i);

				PhotoLoader.displayImage(
						bean.getPiclist().get(Integer.valueOf(i))
								.getPath(), imageView, R.drawable.ic_empty);
				// picIndex equals i, read back from the tag just set.
				final int picIndex = (Integer) imageView.getTag();
				imageView.setOnClickListener(new GridImageClickListener(this,
						picIndex, position));
				iv_ground.addView(imageView);
			}
		}

		// The outer comment area shows when the post has at least one like or at least one
		// comment.
		if (bean.getFlist().size() > 0 || bean.getElist().size() > 0) {
			rela.setVisibility(View.VISIBLE);
		} else {
			rela.setVisibility(View.GONE);
		}

		if (bean.getFlist().size() > 0) {
			pinglun_rela.setVisibility(View.VISIBLE);
			rela.setVisibility(View.VISIBLE);

			// Names are joined each with a trailing comma that substring then drops, e.g. likes by
			// Ann and Bo give "Ann,Bo," and then "Ann,Bo"; the size check guarantees at least one
			// comma, so the end index is never negative.
			String name = "";
			for (int i = 0; i < bean.getFlist().size(); i++) {
				name = name + bean.getFlist().get(i).getNickname() + ",";
			}
			tv_mypriase.setText(name.substring(0, name.length() - 1));
		} else {
			pinglun_rela.setVisibility(View.GONE);
		}

		if (bean.getElist().size() > 0) {
			else_friend_lin.setVisibility(View.VISIBLE);
			// The comment list is cleared before rebuilding so a recycled row never keeps old
			// comments.
			else_friend_lin.removeAllViews();

			for (int i = 0; i < bean.getElist().size(); i++) {

				// Comments of type "01" become text rows; any other type is rendered as a voice
				// row.
				if ("01".equals(bean.getElist().get(i).getType())) {
					View item_my_com = mInflater.inflate(
							R.layout.item_comment_firend, null);

					TextView tv_comment_name = (TextView) item_my_com
							.findViewById(R.id.tv_comment_name);
					TextView name_0 = (TextView) item_my_com
							.findViewById(R.id.name_0);
					TextView name_1 = (TextView) item_my_com
							.findViewById(R.id.name_1);

					TextView tv_comment_content = (TextView) item_my_com
							.findViewById(R.id.tv_comment_content);

					tv_comment_content.setText(ExpressionUtil
							.getExpressionString(
									mContext,
									bean.getElist().get(i)
											.getContent()));

					String reply_user_id = bean.getElist()
							.get(i).getReply_user_id();

					// An empty reply_user_id marks a top-level comment shown as "Name:"; otherwise
					// the author name, both reply label views and "Target:" are shown.
					if ("".equals(reply_user_id)) {
						tv_comment_name.setText(bean.getElist().get(i)
								.getNickname() + ":");
						name_0.setVisibility(View.GONE);
						name_1.setVisibility(View.GONE);
					}

					else {
						name_0.setVisibility(View.VISIBLE);
						name_1.setVisibility(View.VISIBLE);
						tv_comment_name.setText(bean.getElist().get(i)
								.getNickname());
						String reply_nickname = "";

						String loginid = carApplication.getLoginUserId();
						// When the logged-in user is the reply target, the application's own
						// nickname is used; otherwise the target is searched among this post's
						// commenters.
						if (loginid.equals(reply_user_id)) {
							reply_nickname = carApplication.getNickname();
						} else {
							reply_nickname = getNicknameByUserId(
									bean.getElist(), reply_user_id);
						}
						name_1.setText(reply_nickname + ":");

					}

					item_my_com
							.setOnClickListener(new TextCommentClickListener2(
									this, position, i));
					else_friend_lin.addView(item_my_com);
				} else {
					View item_my_voice = mInflater.inflate(
							R.layout.item_voice, null);
					TextView tv_voice_name = (TextView) item_my_voice
							.findViewById(R.id.voice_display_voice_name);
					TextView tv_voice_name_0 = (TextView) item_my_voice
							.findViewById(R.id.voice_display_voice_name_0);
					TextView tv_voice_name_1 = (TextView) item_my_voice
							.findViewById(R.id.voice_display_voice_name_1);
					ImageView iv_mVoiceTag = (ImageView) item_my_voice
							.findViewById(R.id.iv_voice);
					TextView tv_voice_time = (TextView) item_my_voice
							.findViewById(R.id.voice_display_voice_time);

					// The voice length gets a double-prime suffix, e.g. 5 shows as 5″.
					tv_voice_time.setText(bean.getElist().get(i).getLength()
							+ "″");
					String reply_user_id = bean.getElist()
							.get(i).getReply_user_id();

					if ("".equals(reply_user_id)) {
						tv_voice_name_0.setVisibility(View.GONE);
						tv_voice_name_1.setVisibility(View.GONE);
						tv_voice_name.setText(bean.getElist().get(i)
								.getNickname() + ":");
					}

					else {
						tv_voice_name_0.setVisibility(View.VISIBLE);
						tv_voice_name_1.setVisibility(View.VISIBLE);
						tv_voice_name.setText(bean.getElist().get(i)
								.getNickname());
						String reply_nickname = "";

						String loginid = carApplication.getLoginUserId();
						if (loginid.equals(reply_user_id)) {
							reply_nickname = carApplication.getNickname();
						} else {
							reply_nickname = getNicknameByUserId(
									bean.getElist(), reply_user_id);
						}
						tv_voice_name_1.setText("" + reply_nickname + ":");

					}
					item_my_voice
							.setOnClickListener(new VoiceCommentClickListener2(
									this, position, i));
					else_friend_lin.addView(item_my_voice);
					// The tag carries the comment index that VoicePlayClickListener2 reads back on
					// click to pick which clip to play.
					iv_mVoiceTag.setTag(i);
					iv_mVoiceTag
							.setOnClickListener(new VoicePlayClickListener2(
									this, bean, iv_mVoiceTag));
				}
			}
		} else {
			else_friend_lin.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns the nickname of the first comment whose author id equals reply_user_id, or an empty
	 * string when none matches, so a reply to someone who never commented on the post shows ":"
	 * alone.
	 */
	public String getNicknameByUserId(
			List<FriendCircleEvaluationItem> list, String reply_user_id) {
		String reply_nickname = "";

		for (FriendCircleEvaluationItem bean : list) {
			if (bean.getUser_id().equals(reply_user_id)) {
				reply_nickname = bean.getNickname();
				break;
			}
		}

		return reply_nickname;
	}

}
