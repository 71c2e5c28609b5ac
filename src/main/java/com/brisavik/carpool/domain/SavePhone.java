package com.brisavik.carpool.domain;

/**
 * A phone book entry: contact name and number.
 */
public class SavePhone {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
