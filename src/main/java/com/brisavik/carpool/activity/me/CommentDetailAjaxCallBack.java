/*
 * afinal AjaxCallBack version of the comment detail loader for EvaluateActivity. It stores the
 * parsed CommentDetailJsonItem on the activity and, on a "00" result, calls loadPicEvaluations(2).
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CommentDetailJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class CommentDetailAjaxCallBack extends AjaxCallBack<Object> {

    final EvaluateActivity activity;

    CommentDetailAjaxCallBack(EvaluateActivity evaluateActivity) {
        activity = evaluateActivity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.dialog.dismiss();
        BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(Object content) {
        activity.dialog.dismiss();
        // The parsed item is stored even when its result is not "00", replacing whatever the
        // activity held before.
        activity.mCommentDetailJsonItem = (CommentDetailJsonItem) GsonUtil
                .GsonToObject(content.toString(), CommentDetailJsonItem.class);
        if ("00".equals(activity.mCommentDetailJsonItem.result)) {
            activity.loadPicEvaluations(2);
        }
    }
}
