/*
 * Message object for the picker's event bus. It holds an event name and an optional Bundle
 * payload, which is set after construction.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.os.Bundle;

public class BusEvent {

	private String eventName;
	
	private Bundle bundle;
	
	public BusEvent(String eventName) {
		this.eventName = eventName;
	}
	
	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle_) {
		this.bundle = bundle_;
	}
	
}
