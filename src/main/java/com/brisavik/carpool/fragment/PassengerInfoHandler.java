/*
 * Fills PassengerFragment's verification form from the passenger record returned by the server.
 * The body is parsed into PassengerResult, and only result "00" changes the form, with
 * passenger_flag choosing what to show. "01" and "02" show the stored name, a masked ID number and
 * both ID photos, then lock the form. "99" shows the refusal remark and clears the photo markers.
 * "00" prefills from values kept in carApp. Flags other than "01", "02" and "00", "99" included,
 * re-enable every control. A missing result code gives a server-error toast.
 */
package com.brisavik.carpool.fragment;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.PassengerResult;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 查询乘客认证信息回调
 */
class PassengerInfoHandler extends AsyncHttpResponseHandler {
    final PassengerFragment fragment;

    PassengerInfoHandler(PassengerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_network));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String obj = new String(bytes);
        System.err.println("乘客认证详情<><>"+obj.toString());
        PassengerResult result = GsonUtil.GsonToObject(obj.toString(),
                PassengerResult.class);
        String resultCode = result.result;
        if (resultCode != null) {
            if (resultCode.equals("00")) {
                String passenger_flag = result.passenger_flag;
                if ("02".equals(passenger_flag) || "01".equals(passenger_flag)) {
                    this.fragment.nameEdit.setText(result.name);
                    // Keeps characters 0–5 and 14–17 with eight asterisks between, e.g.
                    // ABCDEFGHIJKLMNOPQR becomes ABCDEF********OPQR. A value shorter than 18
                    // characters throws StringIndexOutOfBoundsException.
                    this.fragment.idEdit.setText(result.id_card.substring(0, 6) + "********" + result.id_card.substring(14, 18));
                    this.fragment.idFrontText.setVisibility(View.GONE);
                    this.fragment.idBackText.setVisibility(View.GONE);
                    this.fragment.frontFaceLayout.setVisibility(View.VISIBLE);
                    this.fragment.backFaceLayout.setVisibility(View.VISIBLE);
                    this.fragment.toRow.setVisibility(View.VISIBLE);
                    this.fragment.nameRow.setVisibility(View.GONE);
                    PhotoLoader.displayImage(result.id_front, this.fragment.idFrontImage, R.drawable.ic_stub);
                    PhotoLoader.displayImage(result.id_back, this.fragment.idBackImage, R.drawable.ic_stub);
                }
                // Each marker is set to "1" whenever the record has a non-empty photo URL,
                // whatever the flag. The "99" branch below then sets both back to null, so for a
                // refused record they read as not set.
                if (result.id_front != null && !result.id_front.equals("")) {
                    this.fragment.frontImageData = "1";
                }
                if (result.id_back != null && !result.id_back.equals("")) {
                    this.fragment.backImageData = "1";
                }
                // The button text is chosen per flag; "00" and unknown flags leave the existing
                // text.
                if ("02".equals(passenger_flag)) {
                    this.fragment.finishButton.setText("正在审核,请等待");
                } else if ("01".equals(passenger_flag)) {
                    this.fragment.finishButton.setText("已认证");
                } else if ("99".equals(passenger_flag)) {
                    this.fragment.finishButton.setText("审核未通过,请重新上传");
                    this.fragment.refuseText.setVisibility(View.VISIBLE);
                    this.fragment.refuseText.setText(result.passenger_remark);
                    this.fragment.frontImageData = null;
                    this.fragment.backImageData = null;
                } else if ("00".equals(passenger_flag)) {
                }
                if ("02".equals(passenger_flag) || "01".equals(passenger_flag)) {
                    this.fragment.nameEdit.setEnabled(false);
                    this.fragment.idEdit.setEnabled(false);
                    this.fragment.idFrontText.setEnabled(false);
                    this.fragment.idBackText.setEnabled(false);
                    this.fragment.finishButton.setEnabled(false);
                    this.fragment.finishButton.setBackgroundResource(R.drawable.bt_grey_shape);
                } else if ("00".equals(passenger_flag)) {
                    // Prefills from carApp only when the stored value is non-empty, and locks just
                    // that field; the photo controls and the finish button keep their current
                    // state.
                    if (!this.fragment.carApp.getIdCard().equals("")) {
                        this.fragment.idEdit.setText(this.fragment.carApp.getIdCard());
                        this.fragment.idEdit.setEnabled(false);
                    }
                    if (!this.fragment.carApp.getName().equals("")) {
                        this.fragment.nameEdit.setText(this.fragment.carApp.getName());
                        this.fragment.nameEdit.setEnabled(false);
                    }
                } else {
                    // Enables every control and restores the active button background, undoing any
                    // lock set by an earlier response.
                    this.fragment.nameEdit.setEnabled(true);
                    this.fragment.idEdit.setEnabled(true);
                    this.fragment.idFrontText.setEnabled(true);
                    this.fragment.idBackText.setEnabled(true);
                    this.fragment.finishButton.setEnabled(true);
                    this.fragment.finishButton.setBackgroundResource(R.drawable.bt_login_shape);
                }
            }
        } else {
            BaseHelper.shortToast(this.fragment.context, this.fragment.getString(R.string.error_server));
        }
    }

}
