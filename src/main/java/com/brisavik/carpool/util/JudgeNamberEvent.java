package com.brisavik.carpool.util;

/**
 * Carries one string. There is no setter, so it is fixed once created.
 */
public class JudgeNamberEvent {
	private String namber;
	public JudgeNamberEvent(String namber) {
		super();
		this.namber = namber;
	}
	public String getNamber() {
		return namber;
	}
}
