/*
 * Handles the reply to a praise toggle from EvaluateActivity01, with the direction fixed at
 * construction. Both outcomes dismiss the progress dialog, and a failure shows the network-error
 * toast. On success the comment option panel is hidden; if the JSON result is "00", the activity's
 * praise code flips and perNum moves by one, followed by a sticky UpdateCarPraiseEvent for the
 * activity's position. Other results show the data-error toast.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class PraiseResponseHandler extends AsyncHttpResponseHandler {

    /**
     * praiseFlag decides which way a successful reply moves praise and perNum.
     */
    PraiseResponseHandler(final EvaluateActivity01 activity, final String praiseFlag) {
        this.activity = activity;
        this.praiseFlag = praiseFlag;
    }

    @Override
    public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.activity.dialog.dismiss();
        BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String mParserString = new String(responseBody);
        // The panel is hidden before the result is checked, so it closes even when the reply
        // reports an error.
        if (this.activity.ll_comment_option.getVisibility() == View.VISIBLE) {
            this.activity.ll_comment_option.setVisibility(View.GONE);
        }

        this.activity.dialog.dismiss();
        String flag = BaseHelper.resultJson(mParserString.toString());
        if ("00".equals(flag)) {
            // Flag "01" sets praise to "02" and adds one, e.g. perNum 4 becomes 5. Any other flag
            // sets praise to "01" and subtracts one, with no floor at zero.
            if ("01".equals(this.praiseFlag)) {
                BaseHelper.shortToast(this.activity.mContext, "");
                this.activity.praise = "02";
                this.activity.perNum++;
                EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(this.activity.position, this.activity.perNum, "01", ""));
            } else {
                BaseHelper.shortToast(this.activity.mContext, "");
                this.activity.praise = "01";
                this.activity.perNum--;
                EventBus.getDefault().postSticky(new UpdateCarPraiseEvent(this.activity.position, this.activity.perNum, "02", ""));
            }
        } else {
            BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_data));
        }
    }

    final EvaluateActivity01 activity;
    private final String praiseFlag;
}
