/*
 * Click handler for one row of MyCarActivity's photo adapter; it opens CarContentActivity for that
 * car item. The Intent carries the item itself and the owner's profile fields held by the
 * activity. It also carries the row position and whether the logged-in user has already praised
 * the item.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.find.CarContentActivity;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyShowCarItem;

class MyCarItemClickListener implements View.OnClickListener {

	private final MyShowCarItem item;
	private final int position;
	final MyCarActivity.PhotoListAdapter host;

	MyCarItemClickListener(final MyCarActivity.PhotoListAdapter host, final MyShowCarItem item, final int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent(host.activity.mContext, CarContentActivity.class);
		in.putExtra("description", item.getDescription());
		in.putExtra("data", item);
		in.putExtra("type", host.activity.types);
		in.putExtra("path", host.activity.path);
		in.putExtra("id", item.getAlbum_id());
		in.putExtra("user_id", host.activity.user_id);
		// Whether the current user already praised this item
		Boolean praise = false;
		// Compares each praise entry's user_id with the logged-in user's id, and the first match
		// ends the loop.
		for (FriendCirclePraiseItem praiseItem : item.getFlist()) {
			if (host.activity.mApplication.getUserId_2().equals(praiseItem.getUser_id())) {
				praise = true;
				break;
			}
		}
		// The flag is sent as a string: "01" means praised and "02" means not praised.
		if (praise) {
			in.putExtra("isPraise", "01");
		} else {
			in.putExtra("isPraise", "02");
		}
		
		in.putExtra("position", position);
		in.putExtra("num", item.getPraise());
		in.putExtra("car_logo", host.activity.car_log);
		in.putExtra("come_no", host.activity.come_no);
		in.putExtra("idiograph", host.activity.idiograph);
		in.putExtra("nickname", host.activity.nickname);
		in.putExtra("sex", host.activity.sex);
		in.putExtra("me", true);
		host.activity.startActivity(in);
	}
}
