/*
 * Turns the car-owner information reply into the state of CarOwnFragment's verification form. A
 * failure only shows the network-error toast. A success parses the body into CarOwnerResult with
 * GsonUtil and, when result is "00", lets driver_flag decide which layouts show, what the fields
 * and licence images hold, the finish button text, and whether inputs stay editable. It writes
 * straight into the fragment's view fields and photo path fields, so those views must already be
 * bound when a reply arrives.
 */
package com.brisavik.carpool.fragment;

import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.CarOwnerResult;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarOwnInfoHandler extends AsyncHttpResponseHandler {
	final CarOwnFragment fragment;

	CarOwnInfoHandler(CarOwnFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		BaseHelper.shortToast(fragment.app,
				fragment.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		System.out.println(json.toString() + "<<<<");
		CarOwnerResult result = (CarOwnerResult) GsonUtil.GsonToObject(
				json.toString(), CarOwnerResult.class);
		String nameurl = result.result;
		// Any result other than "00", including null, leaves the form untouched and shows no
		// message.
		if (nameurl != null && "00".equals(nameurl)) {
			String driver_flag = result.driver_flag;
			System.out.println(driver_flag + "<<<<");

			// Flags "02" and "01" replace the upload controls with the filled-in layout and load
			// the stored licence images, with ic_stub as the placeholder.
			if (driver_flag.equals("02") || driver_flag.equals("01")) {
				fragment.driverPhotoView.setVisibility(View.GONE);
				fragment.runPhotoView.setVisibility(View.GONE);
				fragment.idFaceLayout.setVisibility(View.VISIBLE);
				fragment.idBackLayout.setVisibility(View.VISIBLE);
				fragment.toLayout.setVisibility(View.VISIBLE);
				fragment.firstLayout.setVisibility(View.GONE);

				PhotoLoader.load(result.driver_licence, fragment.driverFaceView, R.drawable.ic_stub);
				PhotoLoader.load(result.car_licence, fragment.runFaceView, R.drawable.ic_stub);

				fragment.nameEdit.setText(result.name);
				// only the first six and last four digits of the ID card are shown
				fragment.idEdit.setText(maskIdCard(result.id_card));
				fragment.carLabelView.setText(result.car_id);
				fragment.colorEdit.setText(result.car_color);
				fragment.plateEdit.setText(result.car_number);
				fragment.licenseDateView.setText(result.licence_date);
			}
			// A non-empty licence URL marks that photo as present with "1"; the "99" branch below
			// clears both again, so this order matters.
			if (result.driver_licence != null && !result.driver_licence.equals("")) {
				fragment.driverPhotoPath = "1";
			}
			if (result.car_licence != null && !result.car_licence.equals("")) {
				fragment.runPhotoPath = "1";
			}

			// The finish button text follows the flag: "02" under review, "01" certified, "99"
			// rejected with driver_remark shown in refuseView; "00" keeps its text.
			if ("02".equals(driver_flag)) {
				fragment.finishButton.setText("正在审核,请等待");
			} else if ("01".equals(driver_flag)) {
				fragment.finishButton.setText("已认证");
			} else if ("99".equals(driver_flag)) {
				fragment.finishButton.setText("审核未通过,请重新上传");
				fragment.refuseView.setVisibility(View.VISIBLE);
				fragment.refuseView.setText(result.driver_remark);
				fragment.driverPhotoPath = null;
				fragment.runPhotoPath = null;
			} else if ("00".equals(driver_flag)) {
			}
			// Both "02" and "01" freeze the form: every input and the finish button are disabled
			// and the button turns grey.
			if ("02".equals(driver_flag) || "01".equals(driver_flag)) {
				fragment.finishButton.setVisibility(View.VISIBLE);
				fragment.checkButton.setVisibility(View.GONE);
				fragment.driverPhotoView.setEnabled(false);
				fragment.runPhotoView.setEnabled(false);
				fragment.nameEdit.setEnabled(false);
				fragment.idEdit.setEnabled(false);
				fragment.plateEdit.setEnabled(false);
				fragment.carLabelView.setEnabled(false);
				fragment.licenseDateView.setEnabled(false);
				fragment.finishButton.setEnabled(false);
				fragment.colorEdit.setEnabled(false);
				fragment.finishButton.setBackgroundResource(R.drawable.bt_grey_shape);
			} else if ("00".equals(driver_flag)) {
				System.out.println(fragment.app.getName() + "名字"
						+ fragment.app.getIdCard() + "身份证号");
				// Name and ID card are filled and locked only when the app holds a non-empty
				// value; an empty value leaves the field editable.
				if (!fragment.app.getIdCard().equals("")) {
					fragment.idEdit.setText(fragment.app.getIdCard());
					fragment.idEdit.setEnabled(false);
				}
				if (!fragment.app.getName().equals("")) {
					fragment.nameEdit.setText(fragment.app.getName());
					fragment.nameEdit.setEnabled(false);
				}
			} else {
				// Any flag other than "00", "01" and "02", such as "99", re-enables every input
				// and the finish button.
				fragment.driverPhotoView.setEnabled(true);
				fragment.runPhotoView.setEnabled(true);
				fragment.nameEdit.setEnabled(true);
				fragment.idEdit.setEnabled(true);
				fragment.colorEdit.setEnabled(true);
				fragment.plateEdit.setEnabled(true);
				fragment.carLabelView.setEnabled(true);
				fragment.licenseDateView.setEnabled(true);
				fragment.finishButton.setEnabled(true);
				fragment.finishButton.setBackgroundResource(R.drawable.bt_login_shape);
			}
		}
	}

	/**
	 * Returns "" for null or fewer than ten characters; otherwise keeps six leading and four
	 * trailing characters around eight asterisks, e.g. "110101199001011234" becomes
	 * "110101********1234".
	 */
	private static String maskIdCard(String idCard) {
		if (idCard == null || idCard.length() < 10) {
			return "";
		}
		return idCard.substring(0, 6) + "********"
				+ idCard.substring(idCard.length() - 4);
	}

}
