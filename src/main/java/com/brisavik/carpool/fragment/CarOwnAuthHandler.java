/*
 * Handles the server reply to a car-owner verification request sent from CarOwnFragment. The
 * failure callback and each success branch post JudgeNamberEvent("02") on the default EventBus.
 * The body is parsed by Gson into Result, and its result code picks the branch. On "00" the name
 * and ID-card number typed into the fragment are saved to shared preferences and to the local
 * UserInfo record. A confirmation toast is then shown and SubmitActivity opens with type "carOwn".
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.SubmitActivity;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.JudgeNamberEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 车主认证回调
 */
class CarOwnAuthHandler extends AsyncHttpResponseHandler {
    final CarOwnFragment fragment;

    CarOwnAuthHandler(CarOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        EventBus.getDefault().post(new JudgeNamberEvent("02"));
        BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String obj = new String(bytes);
        System.out.println("车主认证-->" + obj.toString());
        Result result = GsonUtil.GsonToObject(obj.toString(),
                Result.class);
        String resultCode = result.result;
        // A body without a result field lands here with a server-error toast. "11" only posts the
        // event, with no toast; any other code also gets the server-error toast.
        if (result.result == null) {
            EventBus.getDefault().post(new JudgeNamberEvent("02"));
            BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_server));
        } else {
            if (resultCode.equals("00")) {
                EventBus.getDefault().post(new JudgeNamberEvent("02"));
                // The stored UserInfo is reloaded by user id and only its name and id_card are
                // replaced before updateUserInfo, so other stored fields keep their values. The
                // name is trimmed, but the ID text is saved exactly as typed.
                this.fragment.userInfoDao = new UserInfoDao(this.fragment.context);
                this.fragment.userInfo = this.fragment.userInfoDao.getUserInfo(this.fragment.app.getUserId_2());
                this.fragment.userInfo.setName(this.fragment.nameEdit.getText().toString().trim());
                this.fragment.app.setShare("name", this.fragment.nameEdit.getText().toString().trim());
                this.fragment.app.setShare("id_card", this.fragment.idEdit.getText().toString());
                this.fragment.userInfo.setId_card(this.fragment.idEdit.getText().toString());
                this.fragment.userInfoDao.updateUserInfo(this.fragment.userInfo);
                BaseHelper.shortToast(this.fragment.context, "认证已提交,请等待审核.");
                Intent intent = new Intent(this.fragment.context, SubmitActivity.class);
                intent.putExtra("type", "carOwn");
                this.fragment.startActivity(intent);
            } else if (resultCode.equals("11")) {
                EventBus.getDefault().post(new JudgeNamberEvent("02"));
            } else {
                EventBus.getDefault().post(new JudgeNamberEvent("02"));
                BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_server));
            }
        }
    }
}
