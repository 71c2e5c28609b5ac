/*
 * Runs on the service's main-thread handler after a failed or ended connection and decides whether
 * to schedule a reconnect alarm. A LOGOUT reason only cancels the pending alarm. Any other reason
 * first notifies the registered callback. It then cancels the alarm when there is no network, or
 * arms an RTC_WAKEUP alarm mReconnectTimeout seconds ahead and doubles that timeout.
 */
package com.brisavik.carpool.smack;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.brisavik.carpool.util.NetUtil;

class ConnectionFailedRunnable implements Runnable {
	final IMService service;
	
	private final String status;

	ConnectionFailedRunnable(IMService service, String status) {
		this.service = service;
		
		this.status = status;
	}

	@Override
	public void run() {
		
	if(TextUtils.equals(status, IMService.LOGOUT)){
		((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
				.cancel(service.mPAlarmIntent);
	}else{
        if (service.mConnectionStatusCallback != null) {
        	System.out.println("--->>>>连接失败调用回调");
        	service.mConnectionStatusCallback.connectionStatusChanged(service.mConnectedState,status);
        }
        if(NetUtil.getNetworkState(service)==0){
        	((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
            .cancel(service.mPAlarmIntent);
        }else{
	        String userId = service.mApplication.getUserId_2();
		    String password = service.mApplication.getUserPassword();
		    // Without stored credentials no alarm is set, because login() would return before
		    // connecting anyway.
		    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
		        ((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
		            .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
		                    + (service.mReconnectTimeout * 1000), service.mPAlarmIntent);
		        // Backoff trace: 5, 10, 20, 40, 80, 160, 320. When 320 doubles to 640 (over 600),
		        // the alarm just set is cancelled, so 160 seconds is the last wait that fires
		        // until onConnectSuccess resets the timeout to 5.
		        service.mReconnectTimeout = service.mReconnectTimeout * 2;
		        if (service.mReconnectTimeout > 600)
		            // Cancel the reconnect attempts
		        	((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
		            .cancel(service.mPAlarmIntent);
		      }	
        }
	   }
	}
}
