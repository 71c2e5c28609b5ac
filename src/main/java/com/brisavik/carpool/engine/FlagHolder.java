/*
 * Holds one boolean, set once in the constructor and only read afterward.
 */
package com.brisavik.carpool.engine;

public class FlagHolder {
	private boolean value;

	public FlagHolder( boolean value) {
		this.value = value;
	}
	
	public boolean getValue() {
		return value;
	}
}
