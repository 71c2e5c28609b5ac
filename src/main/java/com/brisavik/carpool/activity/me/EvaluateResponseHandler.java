/*
 * Handles the server reply to posting an evaluation from EvaluateActivity01. Both outcomes first
 * dismiss the activity's progress dialog, and a failure shows the network-error toast. On success
 * the body is parsed into an EvalContentBean; when its result is "00" the input is cleared and the
 * bean is filled in locally and appended to the comment adapter, otherwise an empty toast is
 * shown.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.EvalContentBean;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EvaluateResponseHandler extends AsyncHttpResponseHandler {
    EvaluateResponseHandler(final EvaluateActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.activity.dialog.dismiss();
        BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.activity.dialog.dismiss();
        EvalContentBean item = (EvalContentBean) GsonUtil.GsonToObject(new String(responseBody).toString(), EvalContentBean.class);
        if ("00".equals(item.result)) {
            // The input is cleared only on a "00" result, so the typed text remains in the field
            // for any other reply.
            this.activity.et_content_text.setText("");
            String now = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            // The reply is completed with the local nickname and a second-resolution timestamp so
            // the appended row has a name and time to show.
            item.nickname = this.activity.mApplication.getNickname();
            item.create_time = now;
            this.activity.adapter.evalList.add(item);
            this.activity.adapter.notifyDataSetChanged();
        } else {
            BaseHelper.shortToast(this.activity, "");
        }
    }

    final EvaluateActivity01 activity;
}
