/*
 * Handles the reply to an update check. It parses the JSON body into UpdateApp and, only when
 * result is "00", compares the server's version code with the installed one. A higher server code
 * opens the update prompt; otherwise a "latest" dialog appears only for manual checks. Failed
 * requests show nothing.
 */
package com.brisavik.carpool.activity.main;

import android.app.AlertDialog;

import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.UpdateApp;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UpdateResponseHandler extends AsyncHttpResponseHandler {

	final UpdateChecker updater;

	UpdateResponseHandler(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);
		System.out.println("=================" + response);
		UpdateApp app = (UpdateApp) GsonUtil.GsonToObject(response, UpdateApp.class);
		if (app.result.equals("00")) {
			// 获取本地软件版本号和服务端最新版本号，如有更新则弹出更新提示框；
			CarApplication instance = CarApplication.getInstance();
			try {
				int localCode = instance.getVersionCode();
				// A parse failure here, or an exception from getVersionCode, lands in the catch
				// below and no dialog is shown.
				int serverCode = Integer.parseInt(app.version_code);
				// Stored before the comparison, so these fields are set even when no update is
				// offered.
				updater.versionName = app.version_name;
				updater.downloadUrl = app.url;
				// E.g. local 5 and server "6" opens the prompt; server "5" with isManual shows the
				// latest-version dialog; server "5" otherwise shows nothing.
				if (serverCode > localCode) {
					updater.showUpdateDialog();
				} else if (updater.isManual) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							updater.context);
					builder.setTitle("已是最新版");
					builder.setPositiveButton("确定",
							new ConfirmDismissListener(this));
					updater.updateDialog = builder.create();
					updater.updateDialog.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}
}
