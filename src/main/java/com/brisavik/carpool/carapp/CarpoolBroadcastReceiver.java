/*
 * Reacts to system broadcasts: connectivity changes are fanned out to every listener registered in
 * the static mListeners list, and any other action starts IMService tagged with
 * BOOT_COMPLETED_ACTION, but only if a user id is stored. The receiver reads login state through
 * the CarApplication singleton.
 */
package com.brisavik.carpool.carapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.brisavik.carpool.smack.IMService;

import java.util.ArrayList;

public class CarpoolBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "CarpoolBroadcastReceiver";
	
	public static final String BOOT_COMPLETED_ACTION = "com.ht.carpool.BOOT_COMPLETED";
	
	/**
	 * Taken from CarApplication.getInstance at construction; getUserId_2 needs the preferences
	 * that onCreate sets up.
	 */
	private CarApplication mApp;
	
	public CarpoolBroadcastReceiver(){
		super();
		mApp = CarApplication.getInstance(); 
	}
	
	/**
	 * Shared across all receiver instances; listeners must not add or remove entries inside
	 * onNetChange, because the list is being iterated at that moment.
	 */
	public static ArrayList<NetChangeListener> mListeners = new ArrayList<CarpoolBroadcastReceiver.NetChangeListener>();
	public interface NetChangeListener {//网络改变侦听类
      void onNetChange();
  }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG,"------>>>>>>>action = " + action);
		// Connectivity changes only notify listeners. Every other action is treated as a cue to
		// start the IM service.
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (mListeners.size() >0) {
				System.out.println("网络发生变化尝试登陆onReceive===="+mListeners.size());  
		    }  
	        for (NetChangeListener listener : mListeners) {  
	            listener.onNetChange();  
	        }
		}else{
			System.out.println("其他情况，开启服务,传入启动成功ActiononReceive====");
			// getUserId_2 returns "" when nobody is logged in, so the service is not started in
			// that case.
			if(!TextUtils.isEmpty(mApp.getUserId_2())){//如果登陆
				Intent service = new Intent(context, IMService.class);
				service.setAction(BOOT_COMPLETED_ACTION);
				context.startService(service);
			}
		}
	}
}
