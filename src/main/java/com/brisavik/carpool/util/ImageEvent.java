/*
 * Carries two integers, a tag and a position, set once in the constructor and read through getters
 * only.
 */
package com.brisavik.carpool.util;

public class ImageEvent {
	private int tag;
	private int position;
	public ImageEvent(int tag, int position) {
		super();
		this.tag = tag;
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
	public int getTag() {
		return tag;
	}
}
