/*
 * Pairs a result string with an image path for chat.
 */
package com.brisavik.carpool.domain;

public class ChatImageItem {
	public String result;
	public String path;
	
}
