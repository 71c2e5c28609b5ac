/*
 * Receives IMService's connection state plus a reason string on failure, or null on success.
 */
package com.brisavik.carpool.smack;

public interface IConnectionStatusCallback {
	public void connectionStatusChanged(int connectedState, String reason);
}
