/*
 * Wraps a result string and a list of MyFellowBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class MyFellowItem {
	public String result;
	public List<MyFellowBean> list;
}
