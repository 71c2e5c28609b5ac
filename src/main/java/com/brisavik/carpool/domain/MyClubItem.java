/*
 * Wraps a result string and a list of MyClubBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class MyClubItem {
	public String result;
	public List<MyClubBean> list;
}
