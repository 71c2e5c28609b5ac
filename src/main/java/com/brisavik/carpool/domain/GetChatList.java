/*
 * Pairs a result string with a MessageItem list; setData keeps the caller's list reference rather
 * than a copy.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class GetChatList {

	private String result;
	private List<MessageItem> data;

	public List<MessageItem> getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setData(List<MessageItem> data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
