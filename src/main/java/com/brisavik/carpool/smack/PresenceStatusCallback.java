/*
 * Handles the presence check made when the app returns to the foreground (event 5). An
 * "Unavailable" presence means no session is active, so it logs in again. Any other presence is
 * taken as the account being in use on another device: the stored login state is cleared, the
 * login page opens and MainActivity closes.
 */
package com.brisavik.carpool.smack;

import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.util.BaseHelper;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PresenceStatusCallback extends AjaxCallBack<Object> {
	final IMService service;


	PresenceStatusCallback(IMService service) {
		super();
		this.service = service;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		System.out.println("onFailure========");
	}

	@Override
	public void onSuccess(Object t) {
		System.out.println("onSuccess========从后台进入前台"+t);
		try {
			// A response that is not JSON, or that lacks the presence key, throws JSONException,
			// which is only printed, so neither branch runs.
			JSONObject json = new JSONObject((String)t);
			if(json!=null&&json.getString("presence").equals("Unavailable")){
				service.login();
			}
			else {
				BaseHelper.longToast(service.getApplicationContext(),"账户已在另一台设备登录！");
				service.mApplication.destroyLoginState();
				service.gotoLoginPage();
				if (MainActivity.instance != null)
					MainActivity.instance.finish();
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
			

}
