/*
 * One discount entry with id, number, start, end, content and remark, all strings, and
 * Serializable.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class DiscItem implements Serializable{

	public String discount_remark;
	public String discount_id;
	public String discount_start;
	public String discount_end;
	public String discount_content;
	public String discount_no;
	
}
