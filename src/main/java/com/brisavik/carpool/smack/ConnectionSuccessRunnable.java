/*
 * Posted to the service's main-thread handler by onConnectSuccess; forwards the current state,
 * with a null reason, to the registered status callback if one exists.
 */
package com.brisavik.carpool.smack;

class ConnectionSuccessRunnable implements Runnable {
	final IMService service;

	ConnectionSuccessRunnable(IMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		
		if (service.mConnectionStatusCallback != null) {
        	System.out.println("----->>>>>>mConnectionStatusCallback调用");
        	service.mConnectionStatusCallback.connectionStatusChanged(service.mConnectedState, null);
        }
	}
}
