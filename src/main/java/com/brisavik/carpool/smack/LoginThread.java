/*
 * Runs the blocking XMPP login off the main thread with the shared static manager. It reports
 * onConnectSuccess when login returns true, and onConnectFailed(LOGIN_FAILED) when login returns
 * false or throws.
 */
package com.brisavik.carpool.smack;

import android.util.Log;

 class LoginThread extends Thread {
	final IMService service;
	private final String username;
	private final String password;

	LoginThread(IMService service, String username, String password) {
		super();
		this.service = service;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		
            try {
            	
                // IMService.manager is read when the thread runs, not when it was created; a
                // manager cleared in between raises an exception that ends in LOGIN_FAILED.
                if (IMService.manager.login(username, password))
                	service.onConnectSuccess();
                else
                	service.onConnectFailed(IMService.LOGIN_FAILED);
            } catch(Exception e) {
                Log.e("IMService", "----->>>>>>抛出异常" + e.getLocalizedMessage());
                e.printStackTrace();
                service.onConnectFailed(IMService.LOGIN_FAILED);

            }
       
	}
}
