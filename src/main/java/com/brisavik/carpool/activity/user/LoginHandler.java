/*
 * Handler that makes LoginActivity run fetchContactStatus for every message it receives, whatever
 * the message holds, on the thread whose looper the Handler was created on.
 */
package com.brisavik.carpool.activity.user;

import android.os.Handler;
import android.os.Message;

/**
 * @Title: LoginHandler.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 收到消息时交由 LoginActivity 处理
 */
class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.fetchContactStatus();
	}

}
