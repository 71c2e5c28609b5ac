/*
 * Builds each row of the friend-circle feed from a FriendCircleItem: author avatar, name,
 * location, time, text or share title, a grid of pictures, a line of names of people who liked it,
 * and a list of text and voice comments. Taps on pictures and comments are turned into EventBus
 * events by small listener classes that are created per view during binding, and the comment
 * toggle icon shows or hides the comment options. Because rows are recycled, every part of
 * bindView sets visibility both ways and clears old child views before it adds new ones.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.content.res.Resources;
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

public class MyFriendAdapter extends BaseListAdapter<FriendCircleItem> {
	float left;
	ContactDao dao;
	/**
	 * Shared with ImageSizeListener, which reads the screen size through it. Binding also uses it
	 * for the current user's id and nickname.
	 */
	CarApplication application = CarApplication.getInstance();

	public MyFriendAdapter(Context context, List<FriendCircleItem> infos) {
		super(context, infos);
		Resources res = context.getResources();
		left = res.getDimension(R.dimen.pad_left);
		dao = new ContactDao(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		// Child views are fetched through ViewHolder.get on every bind, whether the row is new or
		// recycled.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_myfirend, null);
		}
		final FriendCircleItem item = list.get(position);
		final ImageView photo_id = ViewHolder.get(convertView,
				R.id.iv_my_chat_head);// 头像
		TextView item_my_firend_address = ViewHolder.get(convertView,
				R.id.address_txt);// 显示位置
		item_my_firend_address.setText(item.getPosition());// 初始化位置
		final TextView item_my_firend_name = ViewHolder.get(convertView,
				R.id.tv_my_name);// 显示名字
		final TextView item_my_firend_content = ViewHolder.get(convertView,
				R.id.tv_my_content);// 显示文字
		final FlowLayout groupView = ViewHolder.get(convertView,
				R.id.iv_groupview);// 显示多张图片layout
		TextView txt_fenxiang = ViewHolder.get(convertView, R.id.txt_fenxiang);// 显示分享
		ImageView iv_click_comment_image = ViewHolder.get(convertView,
				R.id.iv_click_comment_image);// 展开点评选项
		RelativeLayout pinglunrel = ViewHolder.get(convertView,
				R.id.pinglun_rela);// 点赞标记
		TextView item_my_firend_time = ViewHolder.get(convertView,
				R.id.tv_send_date);// 显示时间
		TextView friend_delete = ViewHolder.get(convertView, R.id.tv_delete);// 删除
		TextView praise_image = ViewHolder.get(convertView, R.id.tv_praise);// 显示点评
		LinearLayout pinglun_lin = ViewHolder.get(convertView,
				R.id.ll_comment_option);// 点评view
		ImageView praise = ViewHolder.get(convertView, R.id.iv_praise);// 点评点赞
		ImageView comment = ViewHolder.get(convertView, R.id.iv_comment);// 点评评论
		TextView time_txt = ViewHolder.get(convertView, R.id.time_txt);// 显示时间
		LinearLayout item_myfriend_rela = ViewHolder.get(convertView,
				R.id.rela);// 显示点赞评论layout
		TextView fristpraise = ViewHolder.get(convertView, R.id.tv_mypriase);// 点赞name
		LinearLayout item_my_friend_comment = ViewHolder.get(convertView,
				R.id.else_friend_lin);// 显示评论
		TextView delete = ViewHolder.get(convertView, R.id.friend_delete);
		// The delete control is shown only on posts whose author is the current user.
		if (item.getUser_id().equals(application.getCurrentUserId())) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}
		ViewHolder.get(convertView, R.id.ln_v);
		iv_click_comment_image.setOnClickListener(new CommentToggleListener(this,
				pinglun_lin));
		// 更新信息
		time_txt.setText(TimeUtil.getDescriptionTimeFromTimestamp(TimeUtil
				.stringToLong(item.getCreate_time(), "yyyy-MM-dd HH:mm:ss")));// 设置时间
		PhotoLoader.displayImage(item.getPath(), photo_id, R.drawable.ic_chat_head);//头像
		item_my_firend_name.setText(item.getNickname());// 初始化名字
		// Type "01" posts show the title as the text body and blank the share label. Any other
		// type shows the title in the share label and hides the body.
		if ("01".equals(item.getType())) {
			item_my_firend_content.setVisibility(View.VISIBLE);
			item_my_firend_content.setText(item.getTitle());// 显示内容
			// A text post with an empty or null title hides the body instead of showing an empty
			// line.
			if ("".equals(item.getTitle()) || null == (item.getTitle())) {
				item_my_firend_content.setVisibility(View.GONE);
			}
			txt_fenxiang.setText("");
		} else {
			txt_fenxiang.setText(item.getTitle());// 分享name
			item_my_firend_content.setVisibility(View.GONE);
		}
		// Clears the pictures of whatever item this recycled row showed before.
		groupView.removeAllViews();// 移除全部view
		// This condition is true only when there is exactly one picture. That picture gets no
		// fixed size here, and ImageSizeListener sizes it once it has loaded.
		if (item.getPiclist().size() > 0&& item.getPiclist().size() == 1) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(0);

			PhotoLoader.displayImage(item.getPiclist().get(0).getPath(),
					imageView, R.drawable.ic_empty, new ImageSizeListener(this, imageView));
			// The index is read back from the tag that was just set, so it is always 0 here.
			int index = (Integer) imageView.getTag();
			imageView.setOnClickListener(new SinglePicClickListener(this, index, position));
			groupView.addView(imageView);
		} else if (item.getPiclist().size() > 9) {
			for (int index = 0; index < 9; index++) {
				ImageView imageView = new ImageView(mContext);
				// Thumbnails are square, a quarter of the screen width minus 30 pixels. On a
				// 1080-pixel-wide screen each one is 240 by 240.
				imageView.setLayoutParams(new FlowLayout.LayoutParams(
						application.getWidthPixels()/4-30,
						application.getWidthPixels()/4-30));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setTag(index);
				PhotoLoader.displayImage(item.getPiclist().get(index).getPath(),
						imageView, R.drawable.ic_empty);
				int i = (Integer) imageView.getTag();
				imageView.setOnClickListener(new FirstNinePicClickListener(this, i, position));
				groupView.addView(imageView);
			}
		}
		else {
			// This branch covers zero pictures as well as two to nine. With an empty list the loop
			// adds nothing and the grid stays empty.
			for (int index = 0; index < item.getPiclist().size(); index++) {
				final ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new FlowLayout.LayoutParams(
						application.getWidthPixels()/4-30,
						application.getWidthPixels()/4-30));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setTag(index);
				PhotoLoader.displayImage(item.getPiclist().get(index).getPath(),
						imageView, R.drawable.ic_empty);

				int index_pic = (Integer) imageView.getTag();
				imageView.setOnClickListener(new AllPicClickListener(this,
						index_pic, position));
				groupView.addView(imageView);
			}
		}
		// The block that holds likes and comments is shown when either list has entries.
		if (item.getFlist().size() > 0 || item.getElist().size() > 0) {
			item_myfriend_rela.setVisibility(View.VISIBLE);
		} else {
			item_myfriend_rela.setVisibility(View.GONE);

		}
		if (item.getFlist().size() > 0) {// 显示点赞list person
			pinglunrel.setVisibility(View.VISIBLE);// 点赞显示
			item_myfriend_rela.setVisibility(View.VISIBLE);//点赞评论layout显示
			// Builds the list of names who liked the post. For example, for likers A and B the
			// loop gives "A,B," and the substring removes the final comma to leave "A,B". The list
			// is non-empty here, so there is always a comma to remove.
			String names = "";
			for (int index = 0; index < item.getFlist().size(); index++) {
				names = names + item.getFlist().get(index).getNickname() + ",";
			}
			fristpraise.setText(names.substring(0, names.length() - 1));// 去掉最后一个逗号赋值
		} else {// 不显示点赞
			pinglunrel.setVisibility(View.GONE);// 点赞隐藏
		}

		if (item.getElist().size() > 0) {// 显示评论
			item_my_friend_comment.setVisibility(View.VISIBLE);
			// Comment views from the row's previous item are removed before this item's comments
			// are added.
			item_my_friend_comment.removeAllViews();
			for (int index = 0; index < item.getElist().size(); index++) {
				// Comments of type "01" use the text comment layout. Every other type is shown as
				// a voice comment.
				if ("01".equals(item.getElist().get(index).getType())) {
					View view = mInflater.inflate(R.layout.item_comment_firend, null);
					TextView comment_name = (TextView) view
							.findViewById(R.id.tv_comment_name);// 点评人
					TextView name_name = (TextView) view
							.findViewById(R.id.name_0);// 点评人1
					TextView name_0 = (TextView) view
							.findViewById(R.id.name_1);// 点评人2
					TextView content = (TextView) view
							.findViewById(R.id.tv_comment_content);// 点评内容
					content.setText(ExpressionUtil.getExpressionString(mContext,item.getElist().get(index).getContent()));
					String reply_user_id = item.getElist().get(index).getReply_user_id();
					// An empty reply id means a plain comment shown as "name:". Anything else,
					// including null, shows the two reply name views as "name" followed by
					// "target:".
					if ("".equals(reply_user_id)) {
						comment_name
								.setText(item.getElist().get(index).getNickname()
										+ ":");
						name_name.setVisibility(View.GONE);
						name_0.setVisibility(View.GONE);

					} else {
						name_name.setVisibility(View.VISIBLE);
						name_0.setVisibility(View.VISIBLE);
						comment_name.setText(item.getElist().get(index)
								.getNickname());
						String reply_user_name = null;
						// If the reply target is the current user, their own nickname is used.
						// Otherwise getNickname looks the name up among this item's comments, and
						// it gives an empty name, shown as ":", when the target never commented.
						if(application.getCurrentUserId().equals(reply_user_id)){
							reply_user_name=application.getNickname();
						}else{
							reply_user_name = getNickname(item.getElist(),
									reply_user_id);
						}
						name_0.setText(reply_user_name + ":");// 赋值name_1
					}
					// A tap posts a sticky MyFriendEvent with the row position and comment index.
					view.setOnClickListener(new TextCommentClickListener(this,
							position, index));
					item_my_friend_comment.addView(view);
				}
				else {
					View view = mInflater.inflate(R.layout.item_voice, null);
					TextView name = (TextView) view.findViewById(R.id.voice_display_voice_name);//用户名
					TextView voice_name_des_0=(TextView) view.findViewById(R.id.voice_display_voice_name_0);//回复人1
					TextView voice_name_des_1 = (TextView) view.findViewById(R.id.voice_display_voice_name_1);//回复人2
					ImageView voiceImage = (ImageView) view.findViewById(R.id.iv_voice);//播放语音图片
					TextView time = (TextView) view.findViewById(R.id.voice_display_voice_time);//时间长度
					// Shows the voice length followed by the double prime mark. For example, a
					// length of 5 shows as 5″.
					time.setText(""+item.getElist().get(index).getLength()+"\u2033");
					String reply_user_id = item.getElist().get(index).getReply_user_id();
					if ("".equals(reply_user_id)) {
						voice_name_des_0.setVisibility(View.GONE);
						voice_name_des_1.setVisibility(View.GONE);
						name.setText(item.getElist().get(index).getNickname()
								+ ":");
					} else {
						voice_name_des_0.setVisibility(View.VISIBLE);
						voice_name_des_1.setVisibility(View.VISIBLE);
						name.setText(item.getElist().get(index).getNickname()
								);
						
						String reply_user_name = null;
						if(application.getCurrentUserId().equals(reply_user_id)){
							reply_user_name=application.getNickname();
						}else{
							reply_user_name = getNickname(item.getElist(),
									reply_user_id);
						}
						voice_name_des_1.setText(reply_user_name + ":");// 赋值name_1
					}
					view.setOnClickListener(new VoiceCommentClickListener(this, position, index));
					item_my_friend_comment.addView(view);
					// VoicePlayClickListener reads this tag to find which comment to play, so the
					// tag must be set before the view can be tapped.
					voiceImage.setTag(index);
					voiceImage.setOnClickListener(new VoicePlayClickListener(this, item,voiceImage));

				}
			}

		} else {
			item_my_friend_comment.setVisibility(View.GONE);// 隐藏评论
		}
		return convertView;
	}

	/*
	 * 通过userid得到nickname
	 */
	public String getNickname(List<FriendCircleEvaluationItem> elist, String reply_user_id) {
		// Scans the comments in order and returns the nickname of the first one whose user id
		// matches. It returns an empty string when none matches.
		String nickname = "";
		for (FriendCircleEvaluationItem mInfo : elist) {
			if (mInfo.getUser_id().equals(reply_user_id)) {
				nickname= mInfo.getNickname();
				break;
			}
		}
		return nickname;
	}

}
