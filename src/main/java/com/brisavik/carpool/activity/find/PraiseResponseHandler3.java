/*
 * Applies the server reply to a praise (action "1") or un-praise (action "2") request for one
 * album row in RemarkCarActivity. On result "00" it flips the bean's status, adjusts its peak
 * count string, writes the bean back into the activity's items and shows the new count. It then
 * animates a like or dislike view, which a posted runnable hides one second later. Any other
 * result leaves the row unchanged, and a network failure only toasts; both callbacks dismiss the
 * dialog.
 */
package com.brisavik.carpool.activity.find;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.domain.ShowAlbumBean;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

	class PraiseResponseHandler3 extends AsyncHttpResponseHandler {
		PraiseResponseHandler3(RemarkCarActivity activity, String action, ShowAlbumBean bean, int position, TextView peakView, TextView likeView, TextView dislikeView) {
			this.activity = activity;
			this.action = action;
			this.bean = bean;
			this.position = position;
			this.peakView = peakView;
			this.likeView = likeView;
			this.dislikeView = dislikeView;
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			activity.dialog.dismiss();
			String responseStr = new String(arg2);
			Result json = GsonUtil.GsonToObject(responseStr.toString(),
					Result.class);
			String s = json.result;
			int peakInt = 1;
			if (("00").equals(s) && "1".equals(action)) {
				BaseHelper.shortToast(activity,
						"");
				bean.status = (1 + "");
				// peak is kept as a string and parsed on each change, e.g. "4" becomes 5 and is
				// stored back as "5".
				peakInt = Integer.parseInt(bean.peak) + 1;
				bean.peak = (peakInt + "");
				activity.items.set(position, bean);
				peakView.setText((peakInt + "") + "");
				
				likeView.setVisibility(View.VISIBLE);
				// 渐渐的消失
				likeView.startAnimation(activity.animation);
				// The Handler uses the looper of the thread running this callback; after 1000 ms
				// the runnable sets the like view to GONE.
				new Handler().postDelayed(new ShowPeakHideRunnable(this, likeView),
						1000);
			} else if (("00").equals(s) && ("2").equals(action)) {
				BaseHelper.shortToast(activity,
						"");
				bean.status = (0 + "");
				int peakInt2 = 0;
				peakInt2 = Integer.parseInt(bean.peak) - 1;
				// The count is clamped at zero, so un-praising a row whose count is "0" stores
				// "0", not "-1".
				if (peakInt2 < 0) {
					peakInt2 = 0;
				}
				bean.peak = (peakInt2 + "");
				activity.items.set(position, bean);
				peakView.setText((peakInt2 + "") + "");
				
				dislikeView.setVisibility(View.VISIBLE);
				dislikeView.startAnimation(activity.animation);
				new Handler().postDelayed(new ShowStatusHideRunnable(this, dislikeView),
						1000);
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			activity.dialog.dismiss();
			BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
		}

		private final RemarkCarActivity activity;
		private final String action;
		private final ShowAlbumBean bean;
		private final int position;
		private final TextView peakView;
		private final TextView likeView;
		private final TextView dislikeView;
	}
