/*
 * Loads the terms text for PrivacyActivity. A "00" reply with non-empty terms_of_contents fills
 * tv_content, while empty text or any other result code shows a server-error toast. A reply
 * without a result field is ignored with no toast, and a network failure shows a network-error
 * toast.
 */
package com.brisavik.carpool.activity.user;

import android.text.TextUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ContentModel;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class TermsResponseHandler extends AsyncHttpResponseHandler {

	final PrivacyActivity activity;
	
	TermsResponseHandler(PrivacyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String jsondata = new String(arg2).toString();
		ContentModel cm = (ContentModel) GsonUtil.GsonToObject(jsondata, ContentModel.class);
		String result = cm.result;
		// With a null result nothing happens, and tv_content keeps whatever text it already had.
		if (result != null) {
			if (result.equals("00")) {
				String content = cm.terms_of_contents;
				if (TextUtils.isEmpty(content)) {
					BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
				} else {
					activity.tv_content.setText(content);
				}
			} else {
				BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			}
		}
	}
}
