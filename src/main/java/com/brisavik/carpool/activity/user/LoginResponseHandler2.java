/*
 * Handles the login reply sent after registration, using the username and password captured at
 * construction. A "00" reply that carries a user id saves the profile through UserInfoDao and
 * copies its fields and the credentials into the application's shared settings. It then loads the
 * friend list and starts the IM service. Other result codes, or a missing id, only show a toast.
 * On a network failure the screen moves on to MainActivity when no second user id is stored yet;
 * otherwise it just closes the dialog.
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

class LoginResponseHandler2 extends AsyncHttpResponseHandler {
	
	private final String username, password;
	final Register2Activity activity;
	
	LoginResponseHandler2(Register2Activity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// 提示错误
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		// With no second user id stored, a failed login leaves this screen for MainActivity
		// instead of keeping the user on the form.
		if(TextUtils.isEmpty(activity.mApplication.getUserId_2())){
				Intent loginIntent = new Intent(activity.mContext,
						MainActivity.class);
				activity.startActivity(loginIntent);
				activity.dialog.dismiss();
				activity.finish();
		}else{
			activity.dialog.dismiss();
		}	
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The dialog is dismissed before parsing, so every branch below only has to show its
		// toast.
		activity.dialog.dismiss();
		String jsondata = new String(arg2);
		System.out.println("用户登录========>"+jsondata);
		UserInfo info = (UserInfo) GsonUtil.GsonToObject(jsondata, UserInfo.class);
		System.out.println(info.list);
		String result = info.result;
		if (result == null) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		} else if (result.equals("01")) {
			// 产生错误
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		} else if (result.equals("02")) {
			// 用户不存在
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_not_exist_str));
		}  else if (result.equals("03")) {
			// 密码错误
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.input_pswd_str));
		} else if (result.equals("09")) {
			// 请求错误
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.request_error_str));
		} else if (result.equals("00")) {
			String user_id = info.user_id;
			// A success reply without user_id is treated as a server error, and no profile or
			// settings are written.
			if (BaseHelper.isNull(user_id)) {
				BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			} else {
				// 进行用户信息的保存
				UserInfoDao udao = new UserInfoDao(activity.mContext);
				// The current login state decides between updating the stored profile and
				// inserting a new one.
				if (activity.mApplication.getLoginState()) {
					udao.updateUserInfo(info);
				} else {
					udao.saveUserInfo(info);
				}
				// 修改个人数据
				activity.mApplication.setShare("u_state", true);
				activity.mApplication.setShare("user_id", user_id);
				activity.mApplication.setShare("username", username);
				activity.mApplication.setShare("password", password);
				activity.mApplication.setShare("userpath", info.path);
				activity.mApplication.setShare("nickname", info.nickname);
				activity.mApplication.setShare("sex", info.sex);
				activity.mApplication.setShare("come_on", info.come_no);
				activity.mApplication.setShare("bg_path", info.bgPath);
				activity.mApplication.setShare("verifyFlag", info.verifyfriend);
				activity.mApplication.setShare("car_id_info", info.car_id);
				activity.mApplication.setShare("car_flag", info.driver_flag);
				activity.mApplication.setShare("pass_flag", info.passenger_flag);
				activity.mApplication.setShare("cup_conunt", info.count);
				activity.mApplication.setShare("insu_flag", info.insu_flag);
				// The two list values are written through setShares, and every scalar field
				// through setShare.
				activity.mApplication.setShares("insu_list",info.list);
				activity.mApplication.setShares("admin_list",info.getSyslist());
				activity.mApplication.setShare("name", info.name);
				activity.mApplication.setShare("id_card", info.id_card);
				// The friend list is loaded from the parsed reply itself, after all settings are
				// written; the IM service starts last.
				activity.loadFriendList(info);
				//初始化IM服务
				activity.startIMService();
			}
		}
	}
}
