/*
 * Base activity that binds to IMService when it is created and unbinds when it is destroyed. Once
 * the binder arrives, it registers itself as the service's connection-status callback. Binding is
 * asynchronous, so imService stays null from onCreate until onServiceConnected runs; subclasses
 * override onConnected to act only after that point.
 */
package com.brisavik.carpool.smack;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.brisavik.carpool.util.BaseActivity;

public abstract class BaseBindIMServiceActivity extends BaseActivity implements
		IConnectionStatusCallback {

	private ServiceConnection conn = null;
	protected IMService imService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conn = new IMServiceConnection();
		Intent intent = new Intent(BaseBindIMServiceActivity.this, IMService.class);
		bindService(intent, conn, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the callback before unbinding stops the service from calling back into a
		// destroyed activity.
		if (imService != null) {
			imService.unRegisterConnectionStatusCallback();
			imService = null;
		}
		try {
			// unbindService throws IllegalArgumentException when no binding is held; catching it
			// lets onDestroy finish anyway.
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			Log.e("BaseBindIMServiceActivity", "----->>>>>>  Service wasn't bound!");
		}
	}
	
	private class IMServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder localBinder) {
			imService = ((IMService.LocalBinder) localBinder).getService();	//获取服务
			imService.registerConnectionStatusCallback(BaseBindIMServiceActivity.this);//注册回调函数
			onConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			imService.unRegisterConnectionStatusCallback();
			imService = null;
		}
		
	};
	
	
	protected void onConnected(){
		
	}
	
}
