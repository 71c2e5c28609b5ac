/*
 * Serializable wrapper of a result string, a user id and a list of MyShowCarItem entries.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MyShowCarsItem implements Serializable{
	
	public String result;
	public String user_id;
	public ArrayList<MyShowCarItem> list;
}
