/*
 * Processes the login reply for LoginActivity, parsing the JSON into UserInfo. A rejected
 * automatic login switches the screen to manual login, and each error code shows its own toast. On
 * "00" with a user id, the profile goes into the application's shared settings and UserInfoDao,
 * then friends are loaded and the IM service is started. On a network failure the user is sent to
 * MainActivity if a user id is already stored.
 */
package com.brisavik.carpool.activity.user;

import android.content.Intent;
import android.text.TextUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @Title: LoginResponseHandler.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 登陆
 */
class LoginResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	/**
	 * The username and password sent in the request; they are written to the settings only after a
	 * successful reply.
	 */
	private final String username;
	private final String password;

	LoginResponseHandler(LoginActivity activity,String username, String password){
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody);// 将json串转成字符串
		System.out.println("用户登录========>" + response);
		UserInfo resultInfo = (UserInfo) GsonUtil.GsonToObject(response,
				UserInfo.class);
		System.out.println("resultInfo.list===="+resultInfo.list);
		String result = resultInfo.result;
		
		resultInfo.getSyslist();
		System.out.println("resultInfo.adminlist===="+resultInfo.getSyslist());
		
		// A null et_password means no manual login form is on screen, which the inline note treats
		// as an automatic login. For codes 03 and 09 the auto-login flag is cleared, the manual
		// screen is built and the username is filled back in.
		if (activity.et_password == null && ("03".equals(result) || "09".equals(result))) {
			activity.mApplication.setShare("u_state", false);// 自动登录被拒绝：改为手动登录
			activity.initLoginScreen();
			activity.et_username.setText(username);
		}
		// A reply with no result code is reported as a server error.
		if (result == null) {
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.error_server));
		} else if (result.equals("01")) {
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.error_server));
		} else if (result.equals("02")) {
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.user_not_exist_str));
		} else if (result.equals("03")) {
			// Code 03 clears the password field and asks for the password again; code 09 below
			// does the same with the request-error message.
			activity.et_password.setText("");
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.input_pswd_str));
		} else if (result.equals("09")) {
			activity.et_password.setText("");
			BaseHelper.shortToast(activity.mContext,
					activity.getString(R.string.request_error_str));
		} else if (result.equals("00")) {
			String user_id = resultInfo.user_id;
			// A "00" reply without a user id is handled as a server error, and nothing is stored.
			if (BaseHelper.isNull(user_id)) {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.error_server));
			} else {
				// The settings keys are used exactly as spelled, so "come_on" holds
				// resultInfo.come_no and "cup_conunt" holds resultInfo.count.
				activity.mApplication.setShare("u_state", true);
				activity.mApplication.setShare("user_id",user_id);
				activity.mApplication.setShare("username",username);
				activity.mApplication.setShare("password",password);
				activity.mApplication.setShare("userpath", resultInfo.path);
				activity.mApplication.setShare("nickname", resultInfo.nickname);
				activity.mApplication.setShare("sex", resultInfo.sex);
				activity.mApplication.setShare("come_on", resultInfo.come_no);
				activity.mApplication.setShare("bg_path", resultInfo.bgPath);
				activity.mApplication.setShare("verifyFlag", resultInfo.verifyfriend);
				activity.mApplication.setShare("car_id_info", resultInfo.car_id);
				activity.mApplication.setShare("car_flag", resultInfo.driver_flag);
				activity.mApplication.setShare("pass_flag", resultInfo.passenger_flag);
				activity.mApplication.setShare("cup_conunt", resultInfo.count);
				activity.mApplication.setShare("insu_flag", resultInfo.insu_flag);
				// The two list values go through setShares rather than setShare.
				activity.mApplication.setShares("insu_list", resultInfo.list);
				activity.mApplication.setShares("admin_list", resultInfo.getSyslist());
				activity.mApplication.setShare("name",resultInfo.name);
				activity.mApplication.setShare("id_card",resultInfo.id_card);

				// The whole UserInfo is also saved locally before the friend list is requested.
				UserInfoDao userDao = new UserInfoDao(activity.mContext);
				userDao.updateUserInfo(resultInfo);

				// Friend loading and IM start come last, after user_id is already in the settings.
				activity.loadFriends(resultInfo);
				activity.startIMService();
			}

		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		// When a user id is already stored, the user still reaches MainActivity despite the
		// failure, and the login screen is finished.
		if (!TextUtils.isEmpty(activity.mApplication.getUserId_2())) {
			Intent intent = new Intent(activity.mContext, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
}
