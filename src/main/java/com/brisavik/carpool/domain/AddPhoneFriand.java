/*
 * Wraps a result string with a list of ContactItem entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class AddPhoneFriand {
	public String result;
	public List<ContactItem> list;
}
