/*
 * Hosts GroupChatFragment for picking contacts, either to create a new group (type 1, the default)
 * or to add members to an existing room (type 2). The "完成" button reads the fragment's selection.
 * In add mode it appends the picks to the ChatRoomItem, posts an IMEvent with code 16 and returns
 * the room to the caller. In create mode it asks for a group name through a dialog whose listener
 * receives the EditText. The fragment gets its mode, and in add mode the current member ids,
 * before showFragment attaches it.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.fragment.GroupChatFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class GroupChatActivity extends BaseActivity {

	private int type;
	String roomId;
	private ChatRoomItem chatRoom;
	GroupChatFragment gcFragment;

	@ViewInject(id = R.id.tv_title)
	private TextView title;

	@ViewInject(click = "onClick", id = R.id.tv_check)
	public TextView tv_check;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		type = getIntent().getIntExtra("type", 1);
		chatRoom = (ChatRoomItem) getIntent().getSerializableExtra(
				"ChatRoomItem");
		roomId = getIntent().getStringExtra("friend_id");
		// Only type 2 means adding; every other value gets the create title.
		if (type == 2) {

			title.setText("添加群组成员");
		} else {

			title.setText("创建群组");
		}
		tv_check.setVisibility(View.VISIBLE);
		tv_check.setText("完成");

		gcFragment = GroupChatFragment.newInstance();
		gcFragment.setMode(type);

		if (type == 2) {
			// Add mode relies on the ChatRoomItem extra; its member ids are passed to the
			// fragment.
			gcFragment.setSelectedIds(chatRoom.getUserId());
		}

		showFragment(gcFragment);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		case R.id.tv_check:
			EditText editText = new EditText(this);
			editText.setFocusable(true);
			List<SortModel> list = gcFragment.getContactModels();

			if (type == 2) {
				if (list.size() > 0) {
					chatRoom.setType("JOIN");
					// Clears any earlier removal list so that the JOIN event carries no removed
					// ids.
					if (chatRoom.getDelUserId() != null
							&& !chatRoom.getDelUserId().isEmpty()) {
						chatRoom.getDelUserId().clear();
					}
					// Ids and head paths are appended in the same order, so index i of both lists
					// stays on the same member.
					for (SortModel sortModel : list) {
						chatRoom.getUserId().add(sortModel.id);
						chatRoom.getHeadPath().add(sortModel.path);
					}
					EventBus.getDefault().post(
							new IMEvent(16, chatRoom,
									roomId, chatRoom.getRoomName(), chatRoom
											.getISCLUB()));
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("ChatRoomItem", chatRoom);
					intent.putExtras(bundle);
					// -1 is Activity.RESULT_OK. The room travels back under "ChatRoomItem", the
					// key GroupChatSettingActivity reads in onActivityResult.
					setResult(-1, intent);
					finish();
				} else {
					// With nothing selected it closes without result data.
					finish();
				}
			} else {
				// A type other than 1 or 2 also ends at the toast, even when contacts are
				// selected.
				if (list.size() > 0 && type == 1) {
					BaseHelper
							.createEditTextDialog(
									mContext,
									getString(R.string.record_save_dialog_title),
									editText, android.R.drawable.ic_dialog_alert,
									new GroupNameDialogListener(this, editText))
							.show();
				} else {
					BaseHelper.shortToast(mContext, "请至少选择一位群成员！");
				}
			}

			break;
		default:
			break;
		}

	}

	private void showFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace swaps out any fragment already in the container.
		transaction.replace(R.id.group_chat_layout, fragment);
		transaction.commit();
	}

}
