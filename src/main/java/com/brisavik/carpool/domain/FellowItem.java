/*
 * Wraps a result string and a list of FellowBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class FellowItem {

	public String result;
	public List<FellowBean> list;
	
}
