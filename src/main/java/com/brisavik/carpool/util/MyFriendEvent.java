package com.brisavik.carpool.util;

/**
 * Immutable pair. Note the constructor takes position first, then item.
 */
public class MyFriendEvent {
	private int item;
	private int position;
	public MyFriendEvent(int position, int item) {
		super();
		this.item = item;
		this.position = position;
	}
	
	public int getItem() {
		return item;
	}
	public int getPosition() {
		return position;
	}
}
