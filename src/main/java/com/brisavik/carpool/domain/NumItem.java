/*
 * Pairs a result string with an int num that is 0 until assigned.
 */
package com.brisavik.carpool.domain;

public class NumItem {
	public String result;
	public int num ;

}
