/*
 * Loads one event's details into EventChangeActivity. After parsing an OrganizeInfoItem with
 * result "00", it fills the text fields and the organizer's avatar, then picks the action button:
 * the creator, whose user_id equals the current user's, gets the edit button wired to
 * EditEventClickListener, and anyone else gets the join button wired to PayClickListener. Status
 * "1" then hides both buttons. Last, the payment and consume radio buttons are checked from the
 * bean's codes.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.OrganizeInfoItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EventInfoResponseHandler extends AsyncHttpResponseHandler {
	final EventChangeActivity activity;

	EventInfoResponseHandler(EventChangeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		activity.dialog.dismiss();
		OrganizeInfoItem bean = (OrganizeInfoItem) GsonUtil.GsonToObject(
				new String(body).toString(), OrganizeInfoItem.class);
		if ("00".equals(bean.result)) {
			activity.event_topic.setText(bean.activity_topic);
			activity.tv_start_time.setText(bean.start_time);
			activity.finish_time.setText(bean.end_time);
			activity.event_start.setText(bean.collection_sites);
			activity.event_end.setText(bean.destination);
			activity.person_price.setText(bean.per_capita_consumption);
			activity.et_note.setText(bean.remarks);

			// Read once and reused both for PayClickListener and for the radio selection below.
			final String payment_type = bean.payment_type;
			final String consume_type = bean.consume_type;

			// ic_chat_head is the fallback image passed to the loader for the avatar.
			PhotoLoader.displayImage(bean.path, activity.iv_head,
					R.drawable.ic_chat_head);

			if (bean.user_id.equals(activity.mApplication.getUserId_2())) {
				activity.update.setVisibility(View.VISIBLE);
				activity.join_btn.setVisibility(View.GONE);
				activity.update
						.setOnClickListener(new EditEventClickListener(this,
								bean));
			} else {
				activity.update.setVisibility(View.GONE);
				activity.join_btn.setVisibility(View.VISIBLE);
				activity.join_btn
						.setOnClickListener(new PayClickListener(this,
								payment_type, consume_type, bean));
			}
			
			// Runs after the owner check so it overrides either choice, e.g. an owner viewing a
			// status "1" event sees neither button.
			if ("1".equals(activity.status)) {
				activity.update.setVisibility(View.GONE);
				activity.join_btn.setVisibility(View.GONE);
			}

			// "01" checks online pay; any other value, including null, checks offline pay,
			// matching the codes PaymentTypeCheckListener2 stores.
			if ("01".equals(payment_type)) {
				activity.onlin_pay.setChecked(true);
			} else {
				activity.disonlin_pay.setChecked(true);
			}
			// "01" checks aa_pay and "02" man_pay; "03" and any other value, including null, check
			// the free option.
			if ("01".equals(consume_type)) {
				activity.aa_pay.setChecked(true);
			} else if ("02".equals(consume_type)) {
				activity.man_pay.setChecked(true);
			} else {
				activity.mianfei.setChecked(true);
			}

		} else {
			BaseHelper.shortToast(activity, "");
		}
	}

}
