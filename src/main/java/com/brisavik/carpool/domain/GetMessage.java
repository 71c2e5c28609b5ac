/*
 * Pairs a result string with a MessageUser list; setData keeps the caller's list reference rather
 * than a copy.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class GetMessage {

	private String result;
	private List<MessageUser> data;

	public List<MessageUser> getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setData(List<MessageUser> data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
