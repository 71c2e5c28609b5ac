/*
 * Feeds a chat ListView from a list of MessageItem rows, choosing a sent or received layout per
 * message type and caching its child views in a ChatViewHolder. getView inflates through
 * createRowView only when no recycled row is given, then binds the avatar, the content for that
 * type and a timestamp that is hidden for messages close in time. Click and long-click listeners
 * in this package read the adapter's package-visible fields (context, activity, app, chatNo,
 * userType) to open detail, map, image and context-menu screens. markAsListened and
 * deleteMessagesByChatId write to the MessageProvider table through the application's content
 * resolver.
 */
package com.brisavik.carpool.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.ExpressionUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Message-Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {
	private List<MessageItem> messages;
	private LayoutInflater inflater;
	private FinalBitmap bitmapUtils;
	private String userPath;
	private final int offValue = 0;
	private final int onValue = 1;
	/**
	 * A message with what 0 sent to this handler calls notifyDataSetChanged on this adapter.
	 */
	Handler handler = new MessageHandler(this);
	public MediaPlayer mediaPlayer;
	Context context;
	String chatNo; //传来的no
	/**
	 * Application singleton that supplies the image loader, the user's own avatar path, the
	 * content resolver and goToDetail.
	 */
	CarApplication app;
	Activity activity;
	private String chatUserId; //聊天对象的id
	String userType;  //身份
	private View attachedView;



	/**
	 * ctx is cast to Activity, so passing any other Context throws ClassCastException. chatUserId
	 * picks the avatar for received single-chat messages, and GoToDetailListener passes on comeNo
	 * and type.
	 */
	public ChatMessageAdapter(Context ctx, String type, String chatUserId, String comeNo) {
		this.context = ctx;
		activity = (Activity)ctx;
		this.chatUserId = chatUserId;
		this.chatNo = comeNo;
		this.userType = type;
		mediaPlayer = new MediaPlayer();
		app = CarApplication.getInstance();
		inflater = LayoutInflater.from(ctx);
		bitmapUtils = app.getFinalBitmap();
		userPath = app.getUserPath();
	}
	/**
	 * Leaves chatUserId, chatNo and userType null, so received single-chat rows show the default
	 * head and GoToDetailListener passes null values.
	 */
	public ChatMessageAdapter(Context ctx) {
		this.context = ctx;
		activity = (Activity)ctx;
		mediaPlayer = new MediaPlayer();
		this.app = CarApplication.getInstance();
		inflater = LayoutInflater.from(ctx);
		bitmapUtils = app.getFinalBitmap();
		userPath = app.getUserPath();
	}

	/**
	 * 通过类型判断消息类型
	 * @param item 消息item
	 * @return view
	 */
	private View createRowView(MessageItem item, int position){
		// The layout depends on both message type and direction. FILE and VIDEO use the plain
		// message layout.
		View row = null;
		switch (item.getType()) {
			case IMAGE:
				row = item.direct == MessageItem.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
				break;
			case VOICE:
				row = item.direct == MessageItem.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
				break;
			case LOCATION:
				row = item.direct == MessageItem.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_location, null) : inflater.inflate(R.layout.row_sent_location, null);
				break;
			case FILE:
			case VIDEO:
				row = item.direct == MessageItem.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
				break;
			default:
				// TXT, FIRST, CMD and any other type also land on the plain message layout, which
				// is why getView looks up tv_chatcontent for them.
				row = item.direct == MessageItem.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
				break;
		}
		return row;
	}
	/**
	 * Sent messages show the user's own photo from userPath (ic_chat_head if loading fails) and
	 * open the user's info on tap. Received ones load by from_id in group chat or by chatUserId
	 * otherwise, fall back to ic_chat_head when that id is null, and open the sender's detail.
	 */
	private void bindAvatar(MessageItem item, ImageView headView){
		if (item.direct == MessageItem.Direct.SEND){
			// 载图片 并监听
			bitmapUtils.configLoadfailImage(R.drawable.ic_chat_head);
			bitmapUtils.display(headView, userPath);
			headView.setOnClickListener(new OpenUserInfoListener(this));
		} else {
			if (item.chat_type == MessageItem.ChatType.GroupChat) {
				if (item.from_id == null) {
					headView.setImageResource(R.drawable.ic_chat_head);
				} else {
					PhotoLoader.loadImage(item.from_id, headView, R.drawable.ic_chat_head);
				}
			} else {
				if (chatUserId == null) {
					headView.setImageResource(R.drawable.ic_chat_head);
				} else {
					PhotoLoader.loadImage(chatUserId, headView, R.drawable.ic_chat_head);
				}
			}
			headView.setOnClickListener(new GoToDetailListener(this, item));
		}
    }
	/**
	 * The text goes through ExpressionUtil.getExpressionString and is set with
	 * BufferType.SPANNABLE so the returned spans stay on it; a long press opens the context menu
	 * for this position.
	 */
	private void bindTextContent(MessageItem item, ChatViewHolder holder, int position){
		SpannableString span = ExpressionUtil.getExpressionString(context, item.chat_content);
		holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
		holder.contentView.setOnLongClickListener(new TextLongClickListener(this, position));
	}
	/**
	 * Before the snapshot loads, every occurrence of the first URL prefix in chat_content is
	 * replaced by the second and a fixed suffix is appended, with my_photo as placeholder. A tap
	 * opens the map and a long press opens the context menu.
	 */
	private void bindLocationContent(MessageItem item, ChatViewHolder holder, int position, View row){
		holder.pictureView.setOnLongClickListener(new LocationLongClickListener(this, position));
		holder.pictureView.setOnClickListener(new LookMapListener(this, item));
		String str = item.getChat_content();
		// 显示自己发送的截图
		PhotoLoader.loadImage(new StringBuilder(str
				.replace(
						"http://oss-bucket.example",
						"http://img.cdn.example")).append(
				"@140h_140w_1e_1l").toString(), holder.pictureView, R.drawable.my_photo);
    }
	/**
	 * voice_length must parse as an integer or Integer.parseInt throws. A value of "5" shows as
	 * 5", while 0 or less hides the label but keeps its space.
	 */
	private void bindVoiceContent(MessageItem item, ChatViewHolder holder, int position, View row){
		 if (Integer.parseInt(item.getVoice_length()) > 0) {
			 holder.contentView.setText(item.getVoice_length() + "\"");
			 holder.contentView.setVisibility(View.VISIBLE);
		 } else {
			 holder.contentView.setVisibility(View.INVISIBLE);
		 }
		 holder.pictureView.setOnClickListener(new VoicePlayClickListener3(item, holder.pictureView, holder.unreadIcon, this, activity));
		 holder.pictureView.setOnLongClickListener(new VoiceLongClickListener(this, position));
		 //是否正在播放这条信息
		 if (((ChatActivity) activity).playMsgId != null
				 && ((ChatActivity) activity).playMsgId.equals(item.getChats_id())
				 && VoicePlayClickListener3.isPlaying) {
			 // Reached only when this row's id equals the activity's playMsgId and
			 // VoicePlayClickListener3.isPlaying is set; the cast above requires the host activity
			 // to be a ChatActivity.
			 if (item.direct == MessageItem.Direct.RECEIVE) {
				 holder.pictureView.setImageResource(R.anim.voice_from_icon);
			 } else {
				 holder.pictureView.setImageResource(R.anim.voice_to_icon);
			 }
			 // The resource set just above is an animation, so the drawable is an
			 // AnimationDrawable and must be started explicitly.
			 AnimationDrawable voiceAnim = (AnimationDrawable) holder.pictureView.getDrawable();
			 voiceAnim.start();
		 } else {
			 // When the message is not playing, a still icon replaces any animation a recycled row
			 // was showing.
			 if (item.direct == MessageItem.Direct.RECEIVE) {
				 holder.pictureView.setImageResource(R.drawable.chatfrom_voice_playing);
			 } else {
				 holder.pictureView.setImageResource(R.drawable.chatto_voice_playing);
			 }
		 }
		 // The unread dot and progress bar are updated only for received voice; sent rows keep
		 // what the layout or an earlier binding left.
		 if (item.direct == MessageItem.Direct.RECEIVE) {
			 if (item.isListened()) {
				 holder.unreadIcon.setVisibility(View.INVISIBLE);
			 } else {
				 holder.unreadIcon.setVisibility(View.VISIBLE);
			 }
			 if (item.status == MessageItem.Status.INPROGRESS) {
				 holder.progressBar.setVisibility(View.VISIBLE);
			 } else {
				 holder.progressBar.setVisibility(View.INVISIBLE);
			 }
		 }
    }
	/**
	 * Received images that are still INPROGRESS are left as the layout or recycled row shows them.
	 * Otherwise the thumbnail URL is rewritten and loaded the same way as in bindLocationContent.
	 */
	private void bindImageContent(MessageItem item, ChatViewHolder holder, int position, View row){
		holder.progressBar.setTag(position);
		holder.pictureView.setOnLongClickListener(new ImageLongClickListener(this, position));
		holder.pictureView.setOnClickListener(new ImageClickListener(this, item));

		if (item.direct == MessageItem.Direct.RECEIVE) {
			// 接收的消息
			if (item.status != MessageItem.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.GONE);

				String str = item.getChat_content();
				PhotoLoader.loadImage(new StringBuilder(str
						.replace(
								"http://oss-bucket.example",
								"http://img.cdn.example")).append(
						"@140h_140w_1e_1l").toString(), holder.pictureView, R.drawable.my_photo);
			}
		} else {
			// 发送的消息 设置已经发送的的图片
			holder.progressBar.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.GONE);
			// 显示自己拍的原图
			String str = item.getChat_content();
			PhotoLoader.loadImage(new StringBuilder(str
					.replace(
							"http://oss-bucket.example",
							"http://img.cdn.example")).append(
					"@140h_140w_1e_1l").toString(), holder.pictureView, R.drawable.my_photo);
			// SUCCESS hides progress, percentage and status icon; FAIL shows only the status icon;
			// INPROGRESS shows progress and percentage; other statuses keep the GONE states set
			// above.
			switch (item.getStatus()) {
				// 已成功发送
				case SUCCESS:
					holder.progressBar.setVisibility(View.GONE);
					holder.contentView.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progressBar.setVisibility(View.GONE);
					holder.contentView.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.statusIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.contentView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
    }

	/**
	 * Returns null when no list is set or position is at or past its end, e.g. position 3 of a
	 * 3-item list.
	 */
	public MessageItem getMessageItem(int position) {
		if ((messages != null) && (position < messages.size())) {
			return messages.get(position);
		}
		return null;
	}
	public void setAttachedView(View attachedView) {
		this.attachedView = attachedView;
	}
	/**
	 * Stores the item's current flag as 1 or 0 in islistened for rows whose chars_id equals
	 * chats_id, so the item's flag must be set before calling.
	 */
	public void markAsListened(MessageItem item) {
		ContentValues values = new ContentValues();
		int isListened = item.isListened() ? 1 : 0;
		values.put("islistened", Integer.valueOf(isListened));
		app.getContentResolver().update(MessageProvider.smsUri, values, "chars_id=?",
				new String[] { item.chats_id });
	}

	/**
	 * 删除对应的消息记录
	 * @param chatNo
	 */
	public void deleteMessagesByChatId(String chatNo) {
		// Removes every row whose chars_id equals the argument; the parameter shadows the chatNo
		// field.
		app.getContentResolver().delete(MessageProvider.smsUri, "chars_id = ? ", new String[] {chatNo});
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list appear on the next
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<MessageItem> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return (this.messages == null) ? 0 : this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessageItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the highest value getItemViewType returns, which is 11.
		return 12;
	}

	@Override
	public int getItemViewType(int position) {
		// Each type and direction pair gets its own number, so ListView hands back only rows built
		// from the same layout, e.g. received image 5, sent image 2. Null items and types without
		// a branch get -1 (AdapterView.ITEM_VIEW_TYPE_IGNORE), so their rows are not recycled.
		MessageItem entity = getMessageItem(position);
		if (entity != null) {
			if (entity.getType() == MessageItem.Type.TXT) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 0 : 1;
			} else if (entity.getType() == MessageItem.Type.IMAGE) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 5 : 2;
			} else if (entity.getType() == MessageItem.Type.LOCATION) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 4 : 3;
			} else if (entity.getType() == MessageItem.Type.VOICE) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 7 : 6;
			} else if (entity.getType() == MessageItem.Type.VIDEO) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 9 : 8;
			} else if (entity.getType() == MessageItem.Type.FILE) {
				return entity.direct == MessageItem.Direct.RECEIVE ? 11 : 10;
			}
		}
		return -1;// invalid
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		// Not null-checked, so position must be inside the list.
		MessageItem item = getMessageItem(position);
		MessageItem.Type type = item.getType();
		MessageItem.ChatType chat_type = item.chat_type;

		// Child views are found once, by the ids the inflated layout uses. The holder stored as
		// the tag is reused when ListView passes the row back.
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = createRowView(item, position);
			if (item.getType() == MessageItem.Type.IMAGE){
				try {
					holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
					// In image rows the content view is the upload percentage text.
					holder.contentView = (TextView) convertView.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) { }
			}else if (item.getType() == MessageItem.Type.TXT || item.getType() == MessageItem.Type.FIRST || item.getType() == MessageItem.Type.CMD
					|| item.getType() == MessageItem.Type.FILE || item.getType() == MessageItem.Type.VIDEO){
				try {
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {}
			}else if (item.getType() == MessageItem.Type.VOICE){
				try {
					holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_voice);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
					// In voice rows the content view is the length label.
					holder.contentView = (TextView) convertView.findViewById(R.id.tv_length);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
					holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
				} catch (Exception e) {}
			}else if (item.getType() == MessageItem.Type.LOCATION){
				try {
					holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
					holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
				} catch (Exception e) {}
			}
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// 如果是群聊，显示聊天消息的userID
		if (chat_type == MessageItem.ChatType.GroupChat && item.direct == MessageItem.Direct.RECEIVE) {
			// The sender's nickname is shown only for received group messages.
			holder.userIdView.setVisibility(View.VISIBLE);
			holder.userIdView.setText(item.nickname);
		}
		// 设置用户头像
		bindAvatar(item, holder.avatarView);
		// CMD, FILE, VIDEO and other types get only the avatar and timestamp here.
		switch (type) {
			case TXT:
			case FIRST:
				bindTextContent(item, holder, position);
				break;
			case IMAGE:
				bindImageContent(item, holder, position, convertView);
				break;
			case LOCATION:
				bindLocationContent(item, holder, position, convertView);
				break;
			case VOICE:
				bindVoiceContent(item, holder, position, convertView);
				break;
			default:
				break;
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// 判断lastmsg两次msg时间差是否<2分钟
		if (position > 0 && item.time - getMessageItem(position -1).time < 120000) {
			// Hidden when this message is less than 120000 ms after the previous one. Times 10000
			// and 100000 differ by 90000, so the second row hides it, while a gap of exactly
			// 120000 shows it. Row 0 always shows it.
			timestamp.setVisibility(View.GONE);
		} else {
			timestamp.setVisibility(View.VISIBLE);
			// The text shown is the create_time string, while the comparison above uses the
			// numeric time field.
			timestamp.setText(item.create_time);
		}
		return convertView;
	}
	/**
	 * Fields whose ids the inflated layout lacks stay null, e.g. unreadIcon outside voice rows.
	 */
	public static class ChatViewHolder {
		ImageView avatarView;
		TextView contentView; // 也是时间
		ProgressBar progressBar;
		ImageView statusIcon;
		TextView userIdView;
		ImageView pictureView;
		ImageView unreadIcon;
	}

}
