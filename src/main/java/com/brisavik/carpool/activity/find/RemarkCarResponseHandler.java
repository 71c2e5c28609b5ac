/*
 * Handles the reply to a submission from RemarkCarActivity's text box. On result "00" it clears
 * the box and sets the returned bean's status and peak to "0", so the entry starts unpraised with
 * a zero count. It adds the bean to the adapter and posts a ShowCarUpdateEvent with type 1 and the
 * activity's position on the default EventBus. Other results toast, a failure toasts the exception
 * message, and both callbacks dismiss the dialog first.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.ShowAlbumBean;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.ShowCarUpdateEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

	class RemarkCarResponseHandler extends AsyncHttpResponseHandler {
		final RemarkCarActivity activity;

		RemarkCarResponseHandler(RemarkCarActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			activity.dialog.dismiss();
			String responseStr = new String(arg2);
			ShowAlbumBean json = GsonUtil.GsonToObject(responseStr.toString(),
					ShowAlbumBean.class);
			String s = json.result;
			if (("00").equals(s)) {
				activity.edi_tiezi.setText("");
				json.status = 0 + "";
				json.peak = 0 + "";
				activity.adapter.add(json);
				EventBus.getDefault().post(new ShowCarUpdateEvent(1,activity.position));
			} else {
				BaseHelper
						.shortToast(activity, "");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			activity.dialog.dismiss();
			BaseHelper.shortToast(activity, arg3.getMessage());
		}
	}
