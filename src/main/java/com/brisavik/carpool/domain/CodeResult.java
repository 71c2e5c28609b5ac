/*
 * Holds a result string and the CAPTCHA value returned with it.
 */
package com.brisavik.carpool.domain;

public class CodeResult {
	public String result;
	public String CAPTCHA;
}
