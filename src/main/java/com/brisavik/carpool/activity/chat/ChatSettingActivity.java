/*
 * Per-friend chat settings for the contact named by the "friend_id" extra: a pin toggle, a second
 * toggle, and two confirmation dialogs whose outcomes go to ClearChatClickListener and
 * RelationTypeClickListener. onCreate loads the contact from ContactDao; if none is stored, it
 * posts an IMEvent on the default EventBus, and onClick retries the lookup on each click while
 * item is null. The back icon returns flag, initially -1, as the result code.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChatSettingActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;

	@ViewInject(click = "onClick", id = R.id.iv_top_option)
	private ImageView iv_top_option;

	@ViewInject(click = "onClick", id = R.id.iv_news_option)
	private ImageView iv_news_option;

	@ViewInject(click = "onClick", id = R.id.tv_black_str)
	private TextView tv_black_str;

	@ViewInject(click = "onClick", id = R.id.tv_clear_str)
	private TextView tv_clear_str;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	/**
	 * Result code sent back when leaving through the back icon.
	 */
	int flag = -1;
	ContactDao dao = null;

	private String friend_id;
	ContactItem item = null;

	/**
	 * Flag 1 flips the pinned state: "00" becomes "01" with the on icon, and anything else becomes
	 * "00" with the off icon; the contact is then saved. Flag 2 only sets the off icon and saves
	 * nothing.
	 */
	private void applySettingToggle(ImageView view, int flag) {
		switch (flag) {
		case 1:
			if ("00".equals(item.getIsTop())) {
				view.setImageResource(R.drawable.icon_on);
				item.setIsTop("01");
			} else {
				view.setImageResource(R.drawable.icon_off);
				item.setIsTop("00");
			}
			// The save runs synchronously between showLoading and dismiss.
			dialog.showLoading();
			dao.updateContact(item);
			dialog.dismiss();
			break;
		case 2:
			view.setImageResource(R.drawable.icon_off);
			break;
		}
	}

	public void onClick(View v) {
		// Retries the lookup when onCreate found no stored contact.
		if (item == null) {
			item = dao.getContactById(friend_id);
		}
		switch (v.getId()) {
		case R.id.title_back:
			setResult(flag);
			finish();
			break;
		case R.id.tv_clear_str:
			BaseHelper.createDialog(mContext, "提示",
					getString(R.string.confirm_clear_chat_str),
					android.R.drawable.ic_dialog_alert,
					new ClearChatClickListener(ChatSettingActivity.this)).show();
			break;
		case R.id.iv_top_option:
			applySettingToggle(iv_top_option, 1);
			break;
		case R.id.iv_news_option:
			applySettingToggle(iv_news_option, 2);
			break;
		case R.id.tv_black_str:
			BaseHelper.createDialog(mContext, "提示",
					getString(R.string.confirm_black_chat_str),
					android.R.drawable.ic_dialog_alert,
					new RelationTypeClickListener(ChatSettingActivity.this)).show();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);

		tv_title.setText(getString(R.string.setting_str));

		dao = new ContactDao(mContext);
		friend_id = getIntent().getStringExtra("friend_id");

		item = dao.getContactById(friend_id);
		// With no stored contact, posts IMEvent(8, friend_id, "02") and shows the pin toggle as
		// off; a stored contact whose isTop is "00" also shows it as off.
		if (null == item) {
			EventBus.getDefault().post(
					new IMEvent(8, friend_id, "02"));
			iv_top_option.setImageResource(R.drawable.icon_off);
		} else {
			if ("00".equals(item.getIsTop())) {
				iv_top_option.setImageResource(R.drawable.icon_off);
			}
		}

	}
}
