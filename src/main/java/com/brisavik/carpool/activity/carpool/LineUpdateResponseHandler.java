package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a line update on the detail screen. On result "00" it shows the
 * success toast, refreshes the adapter and closes the screen; any other result, or a transport
 * failure, shows the failure toast. The progress dialog is dismissed before the reply is parsed,
 * so it closes on every path.
 */
class LineUpdateResponseHandler extends AsyncHttpResponseHandler {
	final PWayDetailActivity activity;

	LineUpdateResponseHandler(PWayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data2) {
		String data = new String(data2);
		activity.dialog.dismiss();
		System.out.println("line-->" + data.toString());
		JSONObject jsonObject;
		try {
			// Malformed JSON, or a reply with no "result" key, throws JSONException; the trace is
			// printed and no toast is shown.
			jsonObject = new JSONObject(data.toString());
			if (jsonObject != null
					&& jsonObject.getString("result").equals("00")) {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_true));
				activity.adapter.notifyDataSetChanged();
				// finish runs right after the adapter refresh, so the refreshed list is seen only
				// until the screen closes.
				activity.finish();
			} else {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int arg0, Header[] header, byte[] arg1, Throwable arg2) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext,
				activity.getString(R.string.order_false));
	}
}
