/*
 * Binds conversation rows in one of two modes, "friend" or "car_friend", fixed at construction.
 * For each row getView first picks the avatar layout from chat_type. Group chats ("muc_chat")
 * decode roomInfo JSON into a ChatRoomItem and tile up to four member heads, and other rows show
 * one head. It then sets the unread badge, the time and a preview of the last message, and
 * attaches a click listener that holds this adapter to reach its context and app. Row views are
 * cached in FriendHolder tags and reused.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.ExpressionUtil;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.PictureUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FriendListAdapter extends BaseAdapter {
	
	private static final int brandColor = Color.parseColor("#A4C639");
	
	private FinalBitmap bitmapLoader;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listeners in this package can pass them to goToDetail.
	 */
	Context context;
	CarApplication app;
	/**
	 * Both are the chat head drawable scaled by PictureUtil to 80 by 73, and they are passed as
	 * the two bitmap arguments to every display call.
	 */
	Bitmap headPlaceholder;
	Bitmap headPlaceholderAlt;
	
	private ArrayList<FriendItem> friends;
	/**
	 * Expected to be "friend" or "car_friend", matching the getView branches. It selects the
	 * preview rules and which click listener is attached.
	 */
	private String mode;
	
	public FriendListAdapter(Context context, String mode){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		app = CarApplication.getInstance();
		bitmapLoader = app.getFinalBitmap();
		this.mode = mode;
		headPlaceholder = PictureUtil.transImage(this.context, R.drawable.ic_chat_head, 80, 73);
		headPlaceholderAlt = PictureUtil.transImage(this.context, R.drawable.ic_chat_head, 80, 73);
	}
	
	public void setFriends(ArrayList<FriendItem> friends){
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setFriends is called, yields zero rows.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		FriendItem item = friends.get(position);
		FriendHolder holder;
		if(view == null){
			holder = new FriendHolder();
			view = inflater.inflate(R.layout.lv_item_friend, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_friend_name);
			holder.headView = (ImageView) view.findViewById(R.id.iv_friend_head);
			// 用于显示群聊聊天窗口的头像
			holder.headLeftUp = (ImageView) view.findViewById(R.id.iv_friend_head_leftup);
			holder.headRightUp = (ImageView) view.findViewById(R.id.iv_friend_head_rightup);
			holder.headLeftDown = (ImageView) view.findViewById(R.id.iv_friend_head_leftdown);
			holder.headRightDown = (ImageView) view.findViewById(R.id.iv_friend_head_rightdown);
			holder.headMidUp = (ImageView) view.findViewById(R.id.iv_friend_head_midup);
			holder.headMid = (ImageView) view.findViewById(R.id.iv_friend_head_mid);
			holder.headMidLeft = (ImageView) view.findViewById(R.id.iv_friend_head_midleft);
			holder.headMidRight = (ImageView) view.findViewById(R.id.iv_friend_head_midright);
			holder.contentView = (TextView) view.findViewById(R.id.tv_friend_state);
			holder.changeStateView = (TextView) view.findViewById(R.id.tv_change_state);
			holder.timeView = (TextView) view.findViewById(R.id.tv_friend_time);
			// 消息提醒支持
			holder.badge = new BadgeView(context, view.findViewById(R.id.iv_friend_relativ));
			holder.badge.setBadgeBackgroundColor(Color.RED);
			holder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badge.setBadgeMargin(-2, -3);
			holder.badge.setTextColor(Color.WHITE);
			view.setTag(holder);
		}else{
			holder = (FriendHolder) view.getTag();
		}
		// All nine head views start hidden because a recycled row may still show a previous row's
		// layout, such as a four-tile group head left over on a single-chat row.
		holder.headView.setVisibility(View.GONE);
		holder.headLeftUp.setVisibility(View.GONE);
		holder.headRightUp.setVisibility(View.GONE);
		holder.headLeftDown.setVisibility(View.GONE);
		holder.headRightDown.setVisibility(View.GONE);
		holder.headMidUp.setVisibility(View.GONE);
		holder.headMid.setVisibility(View.GONE);
		holder.headMidLeft.setVisibility(View.GONE);
		holder.headMidRight.setVisibility(View.GONE);
		
		if(item.chat_type.equals("muc_chat")){
			// roomInfo holds the room as JSON, and its head path list decides the tiling.
			ChatRoomItem chatRoom = (ChatRoomItem) GsonUtil.GsonToObject(item.roomInfo, ChatRoomItem.class);
			List<String> headPath = chatRoom.getHeadPath();
			// Sizes are tested from the top down. Five or more paths still show only the first
			// four in a 2x2 grid. Three show one top-middle tile over two bottom tiles, two sit
			// side by side, and one is centred. An empty list leaves every head hidden.
			if(headPath.size() > 3){
				holder.headLeftUp.setVisibility(View.VISIBLE);
				holder.headRightUp.setVisibility(View.VISIBLE);
				holder.headLeftDown.setVisibility(View.VISIBLE);
				holder.headRightDown.setVisibility(View.VISIBLE);
				bitmapLoader.display(holder.headLeftUp, headPath.get(0),
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headRightUp, headPath.get(1), 
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headLeftDown, headPath.get(2),
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headRightDown, headPath.get(3),
						headPlaceholder, headPlaceholderAlt);
			}else if(headPath.size() > 2){
				holder.headMidUp.setVisibility(View.VISIBLE);
				holder.headLeftDown.setVisibility(View.VISIBLE);
				holder.headRightDown.setVisibility(View.VISIBLE);
				bitmapLoader.display(holder.headMidUp, headPath.get(0),
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headLeftDown, headPath.get(1),
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headRightDown, headPath.get(2),
						headPlaceholder, headPlaceholderAlt);
			}else if(headPath.size() > 1){
				holder.headMidLeft.setVisibility(View.VISIBLE);
				holder.headMidRight.setVisibility(View.VISIBLE);
				bitmapLoader.display(holder.headMidLeft, headPath.get(0),
						headPlaceholder, headPlaceholderAlt);
				bitmapLoader.display(holder.headMidRight, headPath.get(1),
						headPlaceholder, headPlaceholderAlt);
			}else if(headPath.size() > 0){
				holder.headMid.setVisibility(View.VISIBLE);
				bitmapLoader.display(holder.headMid, headPath.get(0),
						headPlaceholder, headPlaceholderAlt);
			}
			// Group rows take the room name, and single rows take the nickname.
			holder.nameView.setText(chatRoom.getRoomName());
		}else{
			holder.headView.setVisibility(View.VISIBLE);
			String path = item.path;
			// Without a path the default head drawable is set directly, replacing whatever the
			// recycled view showed.
			if(!BaseHelper.isNull(path)){
				bitmapLoader.display(holder.headView, path, 
						headPlaceholder, headPlaceholderAlt);	
			} else {
				holder.headView.setImageResource(R.drawable.ic_chat_head);
			}
			//显示用户昵称
			holder.nameView.setText(item.nickname);
		}
		
		// 处理消息提醒角标
		holder.badge.setText(item.num);
		// The badge is hidden for empty, "0" or null counts and shown for any other text, such as
		// "3".
		if("".equals(item.num) || "0".equals(item.num) || null == item.num){
			// 不显示角标
			holder.badge.hide();
		}else{
			// 显示角标
			holder.badge.show();
		}
		
		holder.timeView.setText(item.create_time);
		String chat_content = item.chat_content;
		String content_type = item.content_type;
		// chatType drives the preview: image, voice and location messages show bracketed labels,
		// and any other type runs chat_content through ExpressionUtil to render emoticon spans.
		MessageItem.Type chatType = item.chatType;
		
		if(mode.equals("friend")){
			// In friend mode the first row is special. It shows the raw chat_content, or empty if
			// null, and clears the head's click listener, which a recycled view could otherwise
			// still carry from another position.
			if(position == 0){
				holder.changeStateView.setVisibility(View.GONE);
				holder.contentView.setText(item.chat_content == null ? "" : item.chat_content);
				holder.headView.setOnClickListener(null);
			}else{
				holder.changeStateView.setVisibility(View.GONE);
				if(chatType == MessageItem.Type.IMAGE){
					holder.contentView.setText("[图片]");
				}else if(chatType == MessageItem.Type.VOICE){
					holder.contentView.setText("[语音]");
				}else if(chatType == MessageItem.Type.LOCATION){
					holder.contentView.setText("[位置]");
				}else{
					SpannableString expressionString = ExpressionUtil.getExpressionString(context, chat_content);
					holder.contentView.setText(expressionString);
				}
				// The listener is set anew on each bind so it holds this row's item, not the item
				// of the row the view was first built for.
				holder.headView.setOnClickListener(new SingleChatClickListener(this, item));
			}
		}else if(mode.equals("car_friend")){
			holder.changeStateView.setVisibility(View.GONE);
			if(chatType == MessageItem.Type.IMAGE){
				holder.contentView.setText("[图片]");
			}else if(chatType == MessageItem.Type.VOICE){
				holder.contentView.setText("[语音]");
			}else if(chatType == MessageItem.Type.LOCATION){
				holder.contentView.setText("[位置]");
			}else{
				SpannableString expressionString = ExpressionUtil.getExpressionString(context, chat_content);
				holder.contentView.setText(expressionString);
			}
			
			holder.headView.setOnClickListener(new CarFriendClickListener(this, item));
		} 
		return view;
	}

	/**
	 * Holds every child view of a friend row. The nine head views cover the single head and the
	 * tiled group layouts.
	 */
	class FriendHolder{
		private TextView nameView;
		private ImageView headView;
		private ImageView headLeftUp;
		private ImageView headRightUp;
		private ImageView headLeftDown;
		private ImageView headRightDown;
		private ImageView headMidUp;
		private ImageView headMid;
		private ImageView headMidLeft;
		private ImageView headMidRight;
		private BadgeView badge;
		
		private TextView contentView;
		private TextView changeStateView;
		private TextView timeView;
	}
}
