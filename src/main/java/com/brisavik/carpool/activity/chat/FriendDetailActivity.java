/*
 * Shows a friend's name and head image from the launching extras, with a button that opens a
 * single chat with that friend. onCreate copies the extras into fields so that onClick can reuse
 * the name and id when it builds the ChatActivity intent.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class FriendDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.iv_chat_head)
	private ImageView iv_head;

	@ViewInject(id = R.id.tv_chat_name)
	private TextView tv_name;

	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_chat;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	private String user_id, type;

	private String name, friend_id, path;

	private FinalBitmap head_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_friend);
		// The application's shared FinalBitmap loads the head image from the path extra at the end
		// of onCreate.
		head_image = mApplication.getFinalBitmap();

		tv_title.setText("详细资料");

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		friend_id = intent.getStringExtra("id");
		path = intent.getStringExtra("path");

		tv_name.setText(name);
		user_id = intent.getStringExtra("user_id");
		type = intent.getStringExtra("time");
		// A "00" value in the "time" extra hides the chat button. INVISIBLE keeps the button's
		// space in the layout.
		if ("00".equals(type)) {
			bt_chat.setVisibility(View.INVISIBLE);
		}

		head_image.display(iv_head, path);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			// A single chat with the name and friend id.
			Intent intent = new Intent(mContext, ChatActivity.class);
			intent.putExtra("chat_type", "single_chat");
			intent.putExtra("chat_name", name);
			intent.putExtra("friend_id", friend_id);
			// Only the chat type, name and friend id are passed; the path and user_id extras are
			// not forwarded.
			startActivity(intent);
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
