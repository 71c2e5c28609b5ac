/*
 * A Serializable pass-through place name, used as SearchLineItem list elements.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class PassPlaceItem implements Serializable {
	public String pass_name;
}
