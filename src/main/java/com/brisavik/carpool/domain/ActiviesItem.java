/*
 * Wraps a result string and a list of ActiviesBean activity records.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class ActiviesItem {

	public String result;
	public List<ActiviesBean> list;
}
