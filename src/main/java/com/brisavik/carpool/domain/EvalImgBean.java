/*
 * Holds a single path string for the evaluation image lists.
 */
package com.brisavik.carpool.domain;

public class EvalImgBean {
	public String path;
}
